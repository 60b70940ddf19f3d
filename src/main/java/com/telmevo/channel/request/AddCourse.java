/*
 * Builds a course add body from a post id, a start and end time and an optional flag, queues it as
 * a gzip JSON POST, and returns a random request id that both listeners copy into the
 * CourseAddEvent they post. A return of -1 means the body or request could not be built or queued.
 */
package com.telmevo.channel.request;

import com.android.volley.Request.Method;
import com.telmevo.channel.cache.ServerConfig;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;

import org.json.JSONObject;

public class AddCourse {

	public static int request(String token, long postId, int start, int end, int watched) {
		int requestId;
		try {
			JSONObject param = new JSONObject();
			param.put("post_id", postId);
			param.put("start_time", start);
			param.put("end_time", end);
			// A flag of 0 or less is left out of the body, though the listeners still receive the
			// raw value.
			if (watched > 0) {
				param.put("flag", watched);
			}
			requestId = CommonUtil.randomNumber();
			RequestManager.addRequest(new GzipJsonRequest(Method.POST, getUrl(),
					param, new AddCourseResponseListener(requestId, postId, start, end, watched),
					new AddCourseErrorListener(requestId, postId, start, end, watched), 
					token), getTag(requestId));
		} catch (Exception e) {
			e.printStackTrace();
			requestId = -1;
		}
		return requestId;
	}
	
	private static String getUrl() {
		return ServerConfig.getInstance().getApiUrl() + "/course/add";
	}

	private static String getTag(int requestId) {
		return "AddCourseHelper" + Integer.toString(requestId);
	}

}
