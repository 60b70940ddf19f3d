/*
 * Passes every load-more trigger to CourseFragment.loadMore, ignoring the page, count and position
 * arguments. It returns -1 while throttled and the CourseCache result otherwise.
 */
package com.telmevo.app.view;

import com.telmevo.app.widget.LoadMoreListener;

class CourseLoadMoreListener implements LoadMoreListener {
    final CourseFragment fragment;

    CourseLoadMoreListener(CourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int onLoadMore(int page, int totalItemsCount, int firstVisibleItemPosition) {
        return fragment.loadMore();
    }
}
