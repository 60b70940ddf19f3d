package com.telmevo.app.view;

import android.view.View;

/**
 * Any tap asks the setup activity to delete the course.
 */
class CourseSetupFifthClickListener implements View.OnClickListener {
    final CourseSetupActivity activity;

    CourseSetupFifthClickListener(CourseSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteCourse();
    }
}
