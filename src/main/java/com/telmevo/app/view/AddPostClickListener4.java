package com.telmevo.app.view;

import android.view.View;

/**
 * Clears the attachment preview in AddPostActivity when clicked.
 */
class AddPostClickListener4 implements View.OnClickListener {

    final AddPostActivity activity;

    AddPostClickListener4(AddPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearPreview();
    }
}
