/*
 * Reloads the post's comments in the activity when the swipe-to-refresh gesture fires.
 */
package com.telmevo.app.view;

class PostRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

    final PostActivity activity;

    PostRefreshListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshComments();
    }
}
