package com.telmevo.app.view;

/**
 * Forwards the refresh callback to refreshObjs().
 */
class ChannelRefreshListener implements android.support.v4.widget.bu {
	final ChannelActivity activity;

	ChannelRefreshListener(ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.refreshObjs();
	}
}
