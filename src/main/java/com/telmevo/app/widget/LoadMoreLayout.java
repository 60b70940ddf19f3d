/*
 * Pull-to-refresh container that also drives paging. After layout it attaches a
 * LoadMoreScrollListener to its first RecyclerView child, which reads the load-more listener,
 * threshold and loadingMore fields kept here. Once a load starts, loadingMore stays true until the
 * caller clears it with setIsLoadingMore(false), and until then no further load is requested.
 */
package com.telmevo.app.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LoadMoreLayout extends SwipeRefreshLayout {
    private RecyclerView recyclerView;
    private TouchListener touchListener;
    LoadMoreListener loadMoreListener;
    int loadMoreThreshold;
    boolean loadingMore = false;

    public LoadMoreLayout(Context context) {
        super(context);
    }

    public LoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void findRecyclerView() {
        if (getChildCount() > 0){
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof RecyclerView) {
                    recyclerView = (RecyclerView) child;
                    // setOnScrollListener replaces any scroll listener set earlier on this list.
                    recyclerView.setOnScrollListener(new LoadMoreScrollListener(this));
                    break;
                }
            }
        }
    }

    public boolean getIsLoadingMore() {
        return loadingMore;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final boolean intercept = super.onInterceptTouchEvent(ev);

        // The touch listener only observes events; whether to intercept is still decided by the
        // base class alone.
        if (touchListener != null) {
            touchListener.onInterceptTouch(ev);
        }

        return intercept;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search repeats on each layout until a RecyclerView child exists, so a list added
        // after the first layout is still found.
        if (recyclerView == null) {
            findRecyclerView();
        }
    }

    public void setIsLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener,
                                      int threshold) {
        this.loadMoreListener = loadMoreListener;
        this.loadMoreThreshold = threshold;
    }

    public void setOnTouchEventListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
