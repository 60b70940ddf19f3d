/*
 * deleteCourse takes no arguments, so the activity must already know which course to delete;
 * nothing is read from the clicked view.
 */
package com.telmevo.app.view;

import android.view.View;

/**
 * Any tap asks the setup activity to delete the course.
 */
class CourseSetupDeleteClickListener implements View.OnClickListener {
    final CourseSetupActivity activity;

    CourseSetupDeleteClickListener(CourseSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteCourse();
    }
}
