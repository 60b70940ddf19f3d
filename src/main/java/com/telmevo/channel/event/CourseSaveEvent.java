/*
 * Holds the moved course's id and its positions before and after the save, alongside
 * BaseResponse's result fields.
 */
package com.telmevo.channel.event;

/**
 * Posted by CourseCache once a course update is applied: the course's old and new day (as date
 * ints) and its old and new index within the day.
 */
public class CourseSaveEvent extends BaseResponse {

    private long courseId;
    /**
     * Equal old and new dates with different indexes describe a reorder within one day.
     */
    private int oldDate;
    private int oldIndex;
    private int newDate;
    private int newIndex;

    public CourseSaveEvent(int code, String message, int status, long courseId, int oldDate, int oldIndex, int newDate, int newIndex) {
        super(code, message, status);
        this.courseId = courseId;
        this.oldDate = oldDate;
        this.oldIndex = oldIndex;
        this.newDate = newDate;
        this.newIndex = newIndex;
    }

    public long getCourseId() {
        return courseId;
    }
}
