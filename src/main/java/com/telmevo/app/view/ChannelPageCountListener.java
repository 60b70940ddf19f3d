package com.telmevo.app.view;

import com.telmevo.app.widget.LoadMoreListener;

class ChannelPageCountListener implements LoadMoreListener {
	final ChannelActivity activity;

	ChannelPageCountListener(ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public int onLoadMore(int pageNo, int start, int count) {
		return activity.loadMoreObjs();
	}
}
