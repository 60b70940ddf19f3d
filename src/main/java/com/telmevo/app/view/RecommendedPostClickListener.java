/*
 * Opens the full post from the recommended list; the Post is kept, and getId is called only when
 * tapped.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.view.View;

import com.telmevo.channel.model.Post;

/**
 * Opens PostActivity. Unlike the media openers, it sends the post's own id under ObjId, not the
 * attached object's id.
 */
class RecommendedPostClickListener implements View.OnClickListener {

    final RecommendedPostAdapter adapter;
    final Post post;

    RecommendedPostClickListener(RecommendedPostAdapter adapter, Post post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, PostActivity.class);
        // PostActivity gets the id under the same ObjId key CourseClickListener uses for a course
        // id.
        intent.putExtra("ObjId", post.getId());
        adapter.activity.startActivity(intent);
    }
}
