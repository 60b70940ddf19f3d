/*
 * Answers the list's load-more callback by asking ChannelActivity for more objects; the three
 * paging arguments are ignored and loadMoreObjs' result is returned as is.
 */
package com.telmevo.app.view;

import com.telmevo.app.widget.LoadMoreListener;

class ChannelLoadMoreListener implements LoadMoreListener {
	final ChannelActivity activity;

	ChannelLoadMoreListener(ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public int onLoadMore(int pageNo, int start, int count) {
		return activity.loadMoreObjs();
	}
}
