package com.telmevo.app.view;

import android.view.View;

/**
 * Opens the image source dialog on the given AddPostActivity.
 */
class AddPostClickListener implements View.OnClickListener {
    final AddPostActivity activity;

    AddPostClickListener(AddPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showImageSourceDialog();

    }
}
