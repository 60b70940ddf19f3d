/*
 * Shows the followed-channel list that ChannelCache holds for the current user key and keeps it
 * current through EventBus. onCreate wires the RecyclerView and swipe gesture, then asks the cache
 * for the list; a swipe calls requestRefresh to reload it. Neither call returns data: results
 * arrive as EmptyResponse events on the main thread, which stop the spinner and either notify the
 * adapter or show an error.
 */
package com.telmevo.app.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.telmevo.app.R;
import com.telmevo.app.auth.AppUtils;
import com.telmevo.channel.cache.ChannelCache;
import com.telmevo.channel.event.EmptyResponse;
import com.telmevo.common.ErrorCode;
import com.telmevo.common.ToastHelper;

import de.greenrobot.event.EventBus;

/**
 * Lists the followed (recommended) channels of ChannelCache. The list loads once and on
 * pull-to-refresh; either load ends with an EmptyResponse.
 */
public class RecommendedChannelActivity extends AppCompatActivity {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView.Adapter adapter;

    final void requestRefresh() {
        // A negative result is treated as a request that never started, so the spinner is stopped
        // and the error shown here rather than in onEventMainThread.
        if (ChannelCache.getInstance().startFollowedListRequest(AppUtils.getUserKey()) < 0) {
            refreshLayout.setRefreshing(false);
            ToastHelper.getInstance().showLong(getString(R.string.loading_error));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the first fetch so a response posted straight away is still received.
        EventBus.getDefault().register(this, 0);
        setContentView(R.layout.activity_rechannel);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.rechannel_refresh_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rechannel_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecommendedChannelAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new RecommendedChannelRefreshListener(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.recommended_channel));

        // 0 means the channel list is already held, so the list shows it at once.
        if (ChannelCache.getInstance().fetchFollowedList(AppUtils.getUserKey()) < 0) {
            ToastHelper.getInstance().showLong(getString(R.string.loading_error));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles every EmptyResponse posted while registered, not only those from this screen. The
     * spinner stops in both outcomes; on failure the adapter is not notified, so the rows already
     * shown stay.
     */
    public void onEventMainThread(EmptyResponse event) {
        refreshLayout.setRefreshing(false);
        if (event.getCode() == ErrorCode.NO_ERROR.getCode()) {
            adapter.notifyDataSetChanged();
        } else {
            ToastHelper.getInstance().showLong(getString(R.string.loading_error));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
