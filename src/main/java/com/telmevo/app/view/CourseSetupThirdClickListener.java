package com.telmevo.app.view;

import android.view.View;

/**
 * Any tap opens the end-date picker on course setup.
 */
class CourseSetupThirdClickListener implements View.OnClickListener {
    final CourseSetupActivity activity;

    CourseSetupThirdClickListener(CourseSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showEndDatePicker();
    }
}
