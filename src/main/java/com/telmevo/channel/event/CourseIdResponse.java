package com.telmevo.channel.event;

/**
 * Response carrying a course id along with the base result fields.
 */
public class CourseIdResponse extends BaseResponse {

    private long courseId;

    public CourseIdResponse(int code, String message, int status, long courseId) {
        super(code, message, status);
        this.courseId = courseId;
    }

    public long getCourseId() {
        return courseId;
    }
}
