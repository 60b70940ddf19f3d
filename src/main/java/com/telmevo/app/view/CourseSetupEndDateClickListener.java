/*
 * One of four near-identical setup listeners; every click, whatever view it comes from, goes to
 * showEndDatePicker.
 */
package com.telmevo.app.view;

import android.view.View;

/**
 * Any tap opens the end-date picker on course setup.
 */
class CourseSetupEndDateClickListener implements View.OnClickListener {
    final CourseSetupActivity activity;

    CourseSetupEndDateClickListener(CourseSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showEndDatePicker();
    }
}
