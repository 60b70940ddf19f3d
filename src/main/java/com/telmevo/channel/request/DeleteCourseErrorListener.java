/*
 * Maps a Volley failure of the course removal request to an error code and message, then posts the
 * result on the default EventBus. The code and message come from the JSON body when one parses,
 * with NETWORK_ERROR as the fallback.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;
import com.telmevo.channel.event.CourseDeleteEvent;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Reports a failed removal as an CourseDeleteEvent holding the request id and the course id.
 */
class DeleteCourseErrorListener implements Response.ErrorListener{
    private int requestId;
    private long courseId;

    public DeleteCourseErrorListener(int requestId, long courseId){
        this.requestId = requestId;
        this.courseId = courseId;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        int errorCode;
        String errorMessage;

        // E.g. a body with "code" C and "msg" M yields C and M; when parseResponseJson returns
        // null, the raw body decoded as UTF-8 becomes the message; any exception while reading,
        // such as a JSON body without "msg", yields NETWORK_ERROR with the exception's message.
        try{
            // parse error response as json
            JSONObject data = CommonUtil.parseResponseJson(volleyError.networkResponse);
            if (data != null){
                errorCode = data.getInt("code");
                errorMessage = data.getString("msg");
            }
            else{
                errorCode = ErrorCode.NETWORK_ERROR.getCode();
                errorMessage = new String(volleyError.networkResponse.data, "UTF-8");
            }
        }
        catch (Exception e){
            errorCode = ErrorCode.NETWORK_ERROR.getCode();
            errorMessage = e.getMessage();
        }

        // No course data travels with the event; the course id lets subscribers tell which removal
        // failed.
        CourseDeleteEvent response = new CourseDeleteEvent(errorCode,
                errorMessage,
                requestId,
                courseId);

        EventBus.getDefault().post(response);
    }
}
