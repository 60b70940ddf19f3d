/*
 * Response for one course: its id and the course object, stored as given in separate fields, so
 * the id can be read apart from the course.
 */
package com.telmevo.channel.event;

import com.telmevo.channel.model.Course;

public class CourseDetailResponse extends BaseResponse {

    private long courseId;
    private Course course;

    public CourseDetailResponse(int code, String message, int status, long courseId, Course course) {
        super(code, message, status);
        this.courseId = courseId;
        this.course = course;
    }

    public long getCourseId() {
        return courseId;
    }

    public Course getCourse() {
        return course;
    }
}
