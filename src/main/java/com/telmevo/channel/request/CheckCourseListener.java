/*
 * Converts a course-check HTTP response into a CourseDetailResponse posted on the default
 * EventBus. The event carries the request id and post id given at construction, so it can be
 * matched to the request that produced it.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.common.ErrorCode;
import com.telmevo.channel.event.CourseDetailResponse;
import com.telmevo.channel.model.Course;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class CheckCourseListener implements Response.Listener<JSONObject>{
    private int requestId;
    private long postId;

    public CheckCourseListener(int requestId, long postId){
        this.requestId = requestId;
        this.postId = postId;
    }

    @Override
    public void onResponse(JSONObject result) {
        // On a NO_ERROR code the "obj" object becomes a Course with id, post id, start and end
        // times and an optional flag; any other code carries the server's "msg" and no course.
        int errorCode = 0;
        String errorMessage;
        Course course = null;

        try{
            errorCode = result.getInt("code");
            if(errorCode == ErrorCode.NO_ERROR.getCode()){
                JSONObject courseObj = result.getJSONObject("obj");

                long id = courseObj.getLong("id");
                course = new Course(id);

                course.setPostId(courseObj.getLong("post_id"));
                course.setStart(courseObj.getInt("start_time"));
                course.setEnd(courseObj.getInt("end_time"));

                // "flag" may be absent, in which case setFlag is not called.
                if(courseObj.has("flag")){
                    course.setFlag(courseObj.getInt("flag"));
                }
                errorMessage = "";
            }
            else{
                errorMessage = result.getString("msg");
            }

        }
        catch(Exception e){
            // Any parse failure, e.g. a missing "end_time", reports INTERNAL_ERROR and drops a
            // partly built course, so subscribers never receive incomplete data.
            errorCode = ErrorCode.INTERNAL_ERROR.getCode();
            errorMessage = e.getMessage();
            course = null;
        }

        CourseDetailResponse response = new CourseDetailResponse(errorCode,
                errorMessage,
                requestId,
                postId,
                course);

        EventBus.getDefault().post(response);
    }
}
