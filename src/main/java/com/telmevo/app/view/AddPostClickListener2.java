package com.telmevo.app.view;

import android.view.View;

/**
 * Any tap starts AddPostActivity's video chooser.
 */
class AddPostClickListener2 implements View.OnClickListener {
    final AddPostActivity activity;

    AddPostClickListener2(AddPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startVideoChooser();
    }
}
