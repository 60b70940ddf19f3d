/*
 * Event for an updated course, keeping its id, start, end and flag next to BaseResponse's fields,
 * each with a getter.
 */
package com.telmevo.channel.event;

/**
 * Result of updating a course; start and end are Unix seconds.
 */
public class CourseUpdateEvent extends BaseResponse {

    private long courseId;
    private int start;
    private int end;
    /**
     * flag is stored unchanged; its meaning is left to whoever receives the event.
     */
    private int flag;

    public CourseUpdateEvent(int code, String message, int status, long courseId, int start, int end, int flag) {
        super(code, message, status);
        this.courseId = courseId;
        this.start = start;
        this.end = end;
        this.flag = flag;
    }

    public long getCourseId() {
        return courseId;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getFlag() {
        return flag;
    }
}
