/*
 * Holds one AddPostActivity and forwards each click to its video chooser without reading anything
 * from the clicked view.
 */
package com.telmevo.app.view;

import android.view.View;

/**
 * Any tap starts AddPostActivity's video chooser.
 */
class AddPostVideoClickListener implements View.OnClickListener {
    final AddPostActivity activity;

    AddPostVideoClickListener(AddPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startVideoChooser();
    }
}
