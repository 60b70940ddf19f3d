/*
 * Start-time counterpart of the end-time listener; the clicked view is ignored and
 * showStartTimePicker is always called.
 */
package com.telmevo.app.view;

import android.view.View;

/**
 * Any tap opens the start-time picker on course setup.
 */
class CourseSetupStartTimeClickListener implements View.OnClickListener {
    final CourseSetupActivity activity;

    CourseSetupStartTimeClickListener(CourseSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showStartTimePicker();
    }
}
