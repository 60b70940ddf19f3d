/*
 * Hands a tapped comment's id and its author's display name to the activity's reply flow. The
 * Comment and User objects are the ones captured when the row was bound.
 */
package com.telmevo.app.view;

import android.view.View;

import com.telmevo.channel.model.Comment;
import com.telmevo.user.model.User;

class CommentReplyListener implements View.OnClickListener{

    final PostDetailAdapter adapter;
    final Comment comment;
    final User user;

    CommentReplyListener(PostDetailAdapter postDetailAdapter, Comment comment, User user) {
        adapter = postDetailAdapter;
        this.comment = comment;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // The name comes from the comment's author, so the reply is addressed to that person.
        adapter.activity.replyToComment(
                comment.getId(), user.getName());
    }
}
