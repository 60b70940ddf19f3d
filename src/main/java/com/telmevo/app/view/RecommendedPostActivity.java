/*
 * Same pattern as the recommended-channel screen, but for the featured posts PostManager holds for
 * the current user key. onCreate builds the list and swipe gesture, then calls loadPosts; a swipe
 * calls requestRefresh, which calls startCurrent. Results come back only as BlankResponse events
 * on the main thread, which end the spinner and then either notify the adapter or toast an error.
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
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.event.BlankResponse;
import com.telmevo.common.ErrorCode;
import com.telmevo.common.ToastHelper;

import de.greenrobot.event.EventBus;

/**
 * Lists the featured posts of PostManager. The list loads once and on pull-to-refresh; either
 * load ends with a BlankResponse.
 */
public class RecommendedPostActivity extends AppCompatActivity {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView.Adapter adapter;

    final void requestRefresh() {
        // A negative result is handled locally, stopping the spinner and showing the error; any
        // other result leaves both to onEventMainThread.
        if (PostManager.getInstance().startCurrent(AppUtils.getUserKey()) < 0) {
            refreshLayout.setRefreshing(false);
            ToastHelper.getInstance().showLong(getString(R.string.loading_error));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration comes before loadPosts so an immediate BlankResponse is not missed.
        EventBus.getDefault().register(this, 0);
        setContentView(R.layout.activity_repost);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.repost_refresh_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.repost_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecommendedPostAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new RecommendedPostRefreshListener(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.recommended_post));

        // 0 means the featured posts are already held, so the list shows them at once.
        if (PostManager.getInstance().loadPosts(AppUtils.getUserKey()) < 0) {
            ToastHelper.getInstance().showLong(getString(R.string.loading_error));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any BlankResponse posted while registered lands here, whatever request caused it. Success
     * notifies the adapter so it rebinds its rows; failure leaves the current rows and toasts.
     */
    public void onEventMainThread(BlankResponse event) {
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
        // The up arrow just finishes this screen.
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
