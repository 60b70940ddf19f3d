/*
 * Keeps a final reference to one AddPostActivity and, whichever view was clicked, asks it to show
 * the image-source dialog.
 */
package com.telmevo.app.view;

import android.view.View;

/**
 * Opens the image source dialog on the given AddPostActivity.
 */
class AddPostPhotoClickListener implements View.OnClickListener {
    final AddPostActivity activity;

    AddPostPhotoClickListener(AddPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showImageSourceDialog();

    }
}
