/*
 * Event for a deleted course: the course id plus BaseResponse's code, message and status.
 */
package com.telmevo.channel.event;

public class CourseDeleteEvent extends BaseResponse {

    private long courseId;

    public CourseDeleteEvent(int code, String message, int status, long courseId) {
        super(code, message, status);
        this.courseId = courseId;
    }

    public long getCourseId() {
        return courseId;
    }

}
