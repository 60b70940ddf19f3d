/*
 * Starts submitting the comment in the post activity when the attached view is clicked.
 */
package com.telmevo.app.view;

import android.view.View;

class PostSubmitClickListener implements View.OnClickListener {

    final PostActivity activity;

    PostSubmitClickListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitComment();
    }
}
