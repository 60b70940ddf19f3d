package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.CourseAddEvent;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

/**
 * Reports a course add reply as a CourseAddEvent carrying both the new id and the post id sent.
 */
class AddCourseResponseListener implements Response.Listener<JSONObject> {

	private int requestId;
	private long postId;
	private int startTime;
	private int endTime;
	private int flag;

	public AddCourseResponseListener(int requestId, long postId, int start, int end, int watched) {
		this.requestId = requestId;
		this.postId = postId;
		this.startTime = start;
		this.endTime = end;
		this.flag = watched;
	}

	@Override
	public void onResponse(JSONObject response) {
		int code;
		String message = "";
		// The id the server assigns to the new course.
		long id = 0l;
		try {
			code = response.getInt("code");
			// A NO_ERROR reply must carry id and any other code must carry msg; either key missing
			// gives INTERNAL_ERROR with id 0.
			if (code == ErrorCode.NO_ERROR.getCode()) {
				id = response.getLong("id");
			}
			else {
				message = response.getString("msg");
			}
		} catch (Exception e) {
			code = ErrorCode.INTERNAL_ERROR.getCode();
			message = e.getMessage();
			id = 0l;
		}

		CourseAddEvent event = new CourseAddEvent(code, message, requestId, id, postId, startTime, endTime, flag);
		de.greenrobot.event.EventBus.getDefault().post(event);
	}
}
