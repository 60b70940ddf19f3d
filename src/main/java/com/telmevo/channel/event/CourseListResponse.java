/*
 * Response for a course list: a list of course ids and a map from id to course, both stored as
 * given beside the inherited code, message and status.
 */
package com.telmevo.channel.event;

import com.telmevo.channel.model.Course;

import java.util.List;
import java.util.Map;

public class CourseListResponse extends BaseResponse {

    private List<Long> ids;
    private Map<Long, Course> courses;

    public CourseListResponse(int code, String message, int status, List<Long> ids,  Map<Long, Course> courses) {
        super(code, message, status);
        this.ids = ids;
        this.courses = courses;
    }

    public List<Long> getIds() {
        return ids;
    }

    public Map<Long, Course> getCourses() {
        return courses;
    }
}
