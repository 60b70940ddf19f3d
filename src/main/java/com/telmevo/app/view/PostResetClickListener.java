/*
 * Clears the post's attachments in the activity when the attached view is clicked.
 */
package com.telmevo.app.view;

import android.view.View;

class PostResetClickListener implements View.OnClickListener {

    final PostActivity activity;

    PostResetClickListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetAttachments();
    }
}
