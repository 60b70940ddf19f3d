/*
 * Event for an added course. All eight constructor values are kept, and each of its five own
 * fields has a getter.
 */
package com.telmevo.channel.event;

public class CourseAddEvent extends BaseResponse {

    private long courseId;
    private long postId;
    /**
     * The times are stored as int, the same width CourseUpdateEvent uses for its start and end.
     */
    private int startTime;
    private int endTime;
    /**
     * flag is carried as an opaque int; nothing here reads meaning into it.
     */
    private int flag;

    /**
     * Result of adding a course: the id the server assigned, the post id, the start and end times
     * and the flag, all stored as given.
     */
    public CourseAddEvent(int code, String message, int status, long courseId, long postId, int startTime, int endTime, int flag) {
        super(code, message, status);
        this.courseId = courseId;
        this.postId = postId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.flag = flag;
    }

    public long getCourseId() {
        return courseId;
    }

    public long getPostId() {
        return postId;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getFlag() {
        return flag;
    }
}
