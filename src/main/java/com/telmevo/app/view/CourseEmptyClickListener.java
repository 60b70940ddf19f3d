/*
 * A tap on the course list's empty view retries through CourseFragment.handleLoadFailure. That
 * method fetches courses again and shows the empty view and a toast if the fetch fails.
 */
package com.telmevo.app.view;

import android.view.View;

class CourseEmptyClickListener implements View.OnClickListener {
    final CourseFragment fragment;

    CourseEmptyClickListener(CourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleLoadFailure();
    }
}
