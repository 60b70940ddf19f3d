/*
 * Sends a course id with new start and end times and an optional flag as a gzip JSON POST to the
 * course update endpoint. It returns the random request id that both listeners copy, along with
 * the sent values, into a CourseUpdateEvent; -1 means building or queueing threw.
 */
package com.telmevo.channel.request;

import com.android.volley.Request.Method;
import com.telmevo.channel.cache.ServerConfig;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;

import org.json.JSONObject;

public class UpdateCourse {

	public static int request(String token, long id, int start, int end, int watched) {
		int requestId;
		try {
			JSONObject param = new JSONObject();
			param.put("id", id);
			param.put("start_time", start);
			param.put("end_time", end);
			// A flag of 0 or less is left out of the body, yet the listeners still get the raw
			// value.
			if (watched > 0) {
				param.put("flag", watched);
			}
			requestId = CommonUtil.randomNumber();
			RequestManager.addRequest(new GzipJsonRequest(Method.POST, getUrl(),
					param, new UpdateCourseResponseListener(requestId, id, start, end, watched),
					new UpdateCourseErrorListener(requestId, id, start, end, watched),
					token), getTag(requestId));
		} catch (Exception e) {
			e.printStackTrace();
			requestId = -1;
		}
		return requestId;
	}
	
	private static String getUrl() {
		return ServerConfig.getInstance().getApiUrl() 
				+ "/course/update";
	}

	private static String getTag(int requestId) {
		return "UpdateCourseHelper" + Integer.toString(requestId);
	}

}
