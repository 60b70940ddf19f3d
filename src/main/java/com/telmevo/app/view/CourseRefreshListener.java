/*
 * Passes each swipe-to-refresh gesture to CourseFragment.onRefreshRequested, which either marks a
 * refresh in progress or stops the spinner with an error toast.
 */
package com.telmevo.app.view;

import android.support.v4.widget.SwipeRefreshLayout;

class CourseRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final CourseFragment fragment;

    CourseRefreshListener(CourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.onRefreshRequested();
    }
}
