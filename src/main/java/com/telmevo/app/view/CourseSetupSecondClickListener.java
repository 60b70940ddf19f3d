package com.telmevo.app.view;

import android.view.View;

/**
 * Any tap opens the start-time picker on course setup.
 */
class CourseSetupSecondClickListener implements View.OnClickListener {
    final CourseSetupActivity activity;

    CourseSetupSecondClickListener(CourseSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showStartTimePicker();
    }
}
