/*
 * Keeps one CourseSetupActivity and forwards every click to its end-time picker; the clicked view
 * is not read.
 */
package com.telmevo.app.view;

import android.view.View;

/**
 * Any tap opens the end-time picker on course setup.
 */
class CourseSetupEndTimeClickListener implements View.OnClickListener {
    final CourseSetupActivity activity;

    CourseSetupEndTimeClickListener(CourseSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showEndTimePicker();
    }
}
