/*
 * Queues a POST to the course check endpoint with the post id as JSON and returns a random request
 * id. The listeners built here carry that id, so the CourseDetailResponse they post can be matched
 * to this call. A return of -1 means building or queueing the request threw.
 */
package com.telmevo.channel.request;

import com.android.volley.Request;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;
import com.telmevo.channel.cache.ServerConfig;

import org.json.JSONObject;

public class CourseChecker {
    public static int checkCourse(String token, Long postId){
        int requestId = -1;

        try{
            JSONObject jsonData = new JSONObject();
            jsonData.put("post_id", postId);

            // The id comes from CommonUtil.randomNumber and also names the queue tag; e.g. 4711
            // gives the tag "CheckCourseHelper4711".
            requestId = CommonUtil.randomNumber();

            GzipJsonRequest request = new GzipJsonRequest(
                    Request.Method.POST,
                    getCheckCourseUrl(),
                    jsonData,
                    new CheckCourseListener(requestId, postId),
                    new CheckCourseErrorListener(requestId, postId),
                    token);

            RequestManager.addRequest(request, buildTag(requestId));
        }
        catch(Exception e){
            e.printStackTrace();
            requestId = -1;
        }

        return requestId;
    }

    private static String getCheckCourseUrl(){
        // Endpoint is the configured API base URL plus "/course/check".
        return ServerConfig.getInstance().getApiUrl() + "/course/check";
    }

    private static String buildTag(int taskId){
        return "CheckCourseHelper" + Integer.toString(taskId);
    }
}
