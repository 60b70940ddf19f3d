/*
 * Requests the list of added courses as a gzip JSON POST, optionally continuing after a given id
 * and time. It returns the random request id that its listeners echo in CourseListResponse, or -1
 * if queueing threw, and cancel drops the request by its tag.
 */
package com.telmevo.channel.request;

import com.android.volley.Request.Method;
import com.telmevo.channel.cache.ServerConfig;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;

import org.json.JSONObject;

public class AddedCourse {

	public static int request(String token, long lastId, int lastTime) {
		int requestId;
		try {
			JSONObject param = null;
			// Both values must be positive for either to be sent; otherwise param stays null and
			// the request is built with a null body, e.g. lastId 9 with lastTime 0.
			if (lastId > 0 && lastTime > 0) {
				param = new JSONObject();
				param.put("last_id", lastId);
				param.put("last_time", lastTime);
			}
			requestId = CommonUtil.randomNumber();
			RequestManager.addRequest(new GzipJsonRequest(Method.POST, getUrl(), param,
					new AddedCourseResponseListener(requestId), new AddedCourseErrorListener(requestId), 
					token), getTag(requestId));
		} catch (Exception e) {
			e.printStackTrace();
			requestId = -1;
		}
		return requestId;
	}
	
	private static String getUrl() {
		return ServerConfig.getInstance().getApiUrl() + "/course/added";
	}

	public static void cancel(int taskId) {
		RequestManager.cancelRequests(getTag(taskId));
	}

	private static String getTag(int requestId) {
		return "AddedCourseHelper" + Integer.toString(requestId);
	}

}
