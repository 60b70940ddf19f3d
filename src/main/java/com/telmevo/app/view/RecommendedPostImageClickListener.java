/*
 * A click listener whose handler has no statements, so a click on any view it is set on has no
 * effect beyond being received.
 */
package com.telmevo.app.view;

import android.view.View;

/**
 * Its click handler is empty. Because the cover is clickable, a tap on it does nothing and does
 * not open the post.
 */
class RecommendedPostImageClickListener implements View.OnClickListener {

    final RecommendedPostAdapter adapter;

    RecommendedPostImageClickListener(RecommendedPostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
