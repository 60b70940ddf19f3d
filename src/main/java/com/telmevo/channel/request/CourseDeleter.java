/*
 * Queues a POST to the course removal endpoint with the course id as JSON and returns a random
 * request id. The response and error listeners receive that id and the course id; the error
 * listener posts them in a CourseDeleteEvent. A return of -1 means building or queueing the
 * request threw.
 */
package com.telmevo.channel.request;

import com.android.volley.Request;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;
import com.telmevo.channel.cache.ServerConfig;

import org.json.JSONObject;

public class CourseDeleter {
    public static int deleteCourse(String token, long courseId){
        int requestId = -1;

        try{
            JSONObject jsonData = new JSONObject();
            jsonData.put("id", courseId);

            // The id comes from CommonUtil.randomNumber and also names the queue tag; e.g. 4711
            // gives the tag "DeleteCourseHelper4711".
            requestId = CommonUtil.randomNumber();

            GzipJsonRequest request = new GzipJsonRequest(
                    Request.Method.POST,
                    getDeleteCourseUrl(),
                    jsonData,
                    new DeleteCourseResponseListener(requestId, courseId),
                    new DeleteCourseErrorListener(requestId, courseId),
                    token);

            RequestManager.addRequest(request, buildTag(requestId));
        }
        catch(Exception e){
            e.printStackTrace();
            requestId = -1;
        }

        return requestId;
    }

    private static String getDeleteCourseUrl(){
        // Endpoint is the configured API base URL plus "/course/remove".
        return ServerConfig.getInstance().getApiUrl() + "/course/remove";
    }

    private static String buildTag(int taskId){
        return "DeleteCourseHelper" + Integer.toString(taskId);
    }
}
