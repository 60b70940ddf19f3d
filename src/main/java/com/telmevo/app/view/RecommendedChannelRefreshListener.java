/*
 * Passes a swipe-to-refresh gesture on to the channel activity's requestRefresh.
 */
package com.telmevo.app.view;

class RecommendedChannelRefreshListener implements
		android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

	final RecommendedChannelActivity activity;
	
	RecommendedChannelRefreshListener(RecommendedChannelActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRefresh() {
		activity.requestRefresh();
	}

}
