/*
 * The clicked view is ignored, so every view this listener is set on clears the same
 * AddPostActivity preview.
 */
package com.telmevo.app.view;

import android.view.View;

/**
 * Clears the attachment preview in AddPostActivity when clicked.
 */
class AddPostRemoveClickListener implements View.OnClickListener {

    final AddPostActivity activity;

    AddPostRemoveClickListener(AddPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearPreview();
    }
}
