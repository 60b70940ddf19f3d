package com.telmevo.channel.event;

public class LevelResponse extends BaseResponse {

    private long courseId;
    private int index;

    /**
     * Posted by CourseCache after a course removal: the course id and its former index in its day.
     */
    public LevelResponse(int code, String message, int status, long courseId, int index) {
        super(code, message, status);
        this.courseId = courseId;
        this.index = index;
    }

    public long getCourseId() {
        return courseId;
    }
}
