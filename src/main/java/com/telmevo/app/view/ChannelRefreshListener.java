/*
 * Calls the activity's refreshObjs when the user makes a swipe-to-refresh gesture.
 */
package com.telmevo.app.view;

class ChannelRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
	final ChannelActivity activity;

	ChannelRefreshListener(ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.refreshObjs();
	}
}
