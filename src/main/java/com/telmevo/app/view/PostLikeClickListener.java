/*
 * Toggles the like state of the post by calling the post activity on each click.
 */
package com.telmevo.app.view;

import android.view.View;

class PostLikeClickListener implements View.OnClickListener {

    final PostActivity activity;

    PostLikeClickListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.likeOrUnlikePost();
    }
}
