/*
 * Built with a PostDetailAdapter row position; a click turns it into a comment index and asks the
 * adapter's activity to like that comment, so row 3 likes comment 2.
 */
package com.telmevo.app.view;

import android.view.View;

/**
 * Handles the comment's more button by liking the comment; position minus one skips the header.
 */
class CommentLikeClickListener implements View.OnClickListener {

    final PostDetailAdapter adapter;
    final int position;

    CommentLikeClickListener(PostDetailAdapter postDetailAdapter, int position) {
        adapter = postDetailAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.likeComment(position - 1);
    }
}
