/*
 * Lets PostActivity's comment list page in more comments: each load-more signal becomes one
 * loadMoreComments call, and the listener keeps no paging state of its own.
 */
package com.telmevo.app.view;

import com.telmevo.app.widget.LoadMoreListener;

class PostLoadMoreListener implements LoadMoreListener {

    final PostActivity activity;

    PostLoadMoreListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public int onLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The scroll arguments are unused. The return value comes from loadMoreComments.
        return activity.loadMoreComments();
    }
}
