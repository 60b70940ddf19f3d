/*
 * One schedule row; week headers set only weekdayLabel.
 */
package com.telmevo.app.schedule;

public class ScheduleItem {

    public String weekdayLabel;
    public String dayOfMonth;
    public String courseName;
    public String timeRange;
    public long courseId;

}
