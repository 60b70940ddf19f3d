/*
 * Writes a picked end date into CourseSetupActivity's endDateView as year-month-day, but only
 * after isValidDate accepts it; a rejected date leaves the field unchanged.
 */
package com.telmevo.app.view;

import com.telmevo.app.widget.DateSetListener;

class CourseSetupEndDateListener implements DateSetListener {
    final CourseSetupActivity activity;

    CourseSetupEndDateListener(CourseSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
        if (activity.isValidDate(year, monthOfYear, dayOfMonth)) {
            // The month arrives zero-based, hence the +1; month 0 and day 5 are written as -01-05
            // after the year.
            activity.endDateView.setText(String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
        }
    }
}
