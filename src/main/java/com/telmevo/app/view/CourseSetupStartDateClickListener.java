/*
 * Start-date counterpart of the end-date listener: each click calls showStartDatePicker on the
 * same CourseSetupActivity.
 */
package com.telmevo.app.view;

import android.view.View;

/**
 * Any tap opens the start-date picker on course setup.
 */
class CourseSetupStartDateClickListener implements View.OnClickListener {
    final CourseSetupActivity activity;

    CourseSetupStartDateClickListener(CourseSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showStartDatePicker();
    }
}
