/*
 * Receives the date from DatePickerFragment; monthOfYear is zero-based, with January as 0.
 */
package com.telmevo.app.widget;

public interface DateSetListener {
    public void onDateSelected(int year, int monthOfYear, int dayOfMonth);
}
