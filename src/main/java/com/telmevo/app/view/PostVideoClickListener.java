/*
 * Starts adding a video to the post through the activity when the attached view is clicked.
 */
package com.telmevo.app.view;

import android.view.View;

class PostVideoClickListener implements View.OnClickListener {

    final PostActivity activity;

    PostVideoClickListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startAddVideo();
    }
}
