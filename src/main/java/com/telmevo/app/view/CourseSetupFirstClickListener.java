package com.telmevo.app.view;

import android.view.View;

/**
 * Any tap opens the start-date picker on course setup.
 */
class CourseSetupFirstClickListener implements View.OnClickListener {
    final CourseSetupActivity activity;

    CourseSetupFirstClickListener(CourseSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showStartDatePicker();
    }
}
