/*
 * Passes a swipe-to-refresh gesture on to the post activity's requestRefresh.
 */
package com.telmevo.app.view;

class RecommendedPostRefreshListener implements
		android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

	final RecommendedPostActivity activity;
	
	RecommendedPostRefreshListener(RecommendedPostActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRefresh() {
		activity.requestRefresh();
	}

}
