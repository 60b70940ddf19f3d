/*
 * Return 0 from onLoadMore to mark the layout as loading until it is reset.
 */
package com.telmevo.app.widget;

public interface LoadMoreListener {
    public int onLoadMore(int currSize, int loadMoreThreshold, int lastVisiblePos);
}
