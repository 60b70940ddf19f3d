/*
 * Turns a failed course-check request from Volley into a CourseDetailResponse with no course,
 * posted on the default EventBus. The event carries the request id and post id given at
 * construction, so the subscriber waiting on that request can match it.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;
import com.telmevo.channel.event.CourseDetailResponse;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class CheckCourseErrorListener implements Response.ErrorListener{
    private int requestId;
    private long postId;

    public CheckCourseErrorListener(int requestId, long postId){
       this.requestId = requestId;
       this.postId = postId;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        int errorCode;
        String errorMessage;

        // Code and message come from the JSON body when parseResponseJson returns one; when it
        // returns null, NETWORK_ERROR is used with the raw body decoded as UTF-8; any exception on
        // the way, e.g. a JSON body without "msg", gives NETWORK_ERROR with the exception's
        // message.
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

        CourseDetailResponse response = new CourseDetailResponse(errorCode,
                errorMessage,
                requestId,
                postId,
                null);

        EventBus.getDefault().post(response);
    }
}
