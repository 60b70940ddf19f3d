/*
 * Asks the layout's LoadMoreListener for more items when a downward scroll brings the last visible
 * row near the end of the list.
 */
package com.telmevo.app.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final LoadMoreLayout layout;

    LoadMoreScrollListener(LoadMoreLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        int childCount = lm.getChildCount();
        int itemCount = lm.getItemCount();
        // This cast requires the list to use a LinearLayoutManager or a subclass of it.
        int lastVisiblePos = ((LinearLayoutManager) lm).findLastVisibleItemPosition();

        // Example: with 20 items, threshold 3 and last visible position 17, 20 - 17 = 3, so
        // loading starts. The second clause fires when the last item itself is visible. The
        // itemCount > childCount check skips lists that fit on screen.
        if (layout.loadMoreListener != null
                && layout.loadingMore == false
                && dy > 0
                && itemCount > childCount
                && (
                (itemCount - lastVisiblePos <= layout.loadMoreThreshold)
                        || (((itemCount - lastVisiblePos) - 1) == 0))) {
            if (layout.loadMoreListener.onLoadMore(
                    recyclerView.getAdapter().getItemCount(),
                    layout.loadMoreThreshold,
                    lastVisiblePos) == 0) {
                layout.setIsLoadingMore(true);
            }
        }
    }
}
