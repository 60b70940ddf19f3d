/*
 * Opens the post activity's image source dialog when the attached view is clicked.
 */
package com.telmevo.app.view;

import android.view.View;

class PostImageClickListener implements View.OnClickListener {

    final PostActivity activity;

    PostImageClickListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View vw) {
        activity.showImageSourceDialog();
    }
}
