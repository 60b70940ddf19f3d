/*
 * Forwards each swipe-to-refresh gesture to ChannelObjActivity.loadMoreObjs and keeps no state
 * apart from the activity.
 */
package com.telmevo.app.view;

import android.support.v4.widget.SwipeRefreshLayout;

class ChannelObjRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ChannelObjActivity activity;

    ChannelObjRefreshListener(ChannelObjActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadMoreObjs();
    }
}
