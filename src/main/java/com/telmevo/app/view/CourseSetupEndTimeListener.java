/*
 * Writes a picked end time into endTimeView as two-digit hours and minutes, with no validation.
 */
package com.telmevo.app.view;

import com.telmevo.app.widget.TimeSetListener;

class CourseSetupEndTimeListener implements TimeSetListener {
    final CourseSetupActivity activity;

    CourseSetupEndTimeListener(CourseSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(int hourOfDay, int minuteOfHour) {
        // For example, hour 9 and minute 5 are written as 09:05.
        activity.endTimeView.setText(String.format("%02d:%02d", hourOfDay, minuteOfHour));
    }
}
