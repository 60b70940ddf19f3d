/*
 * Receives the 24-hour hour and the minute picked in TimePickerFragment.
 */
package com.telmevo.app.widget;

public interface TimeSetListener {
    public void onTimeSet(int hourOfDay, int minute);
}
