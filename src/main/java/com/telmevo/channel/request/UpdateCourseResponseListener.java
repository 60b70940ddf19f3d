/*
 * Posts a CourseUpdateEvent for each course update reply, reading only code and, when it is not
 * NO_ERROR, msg. The id, times and flag are the values that were sent, not anything from the
 * reply.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.CourseUpdateEvent;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

class UpdateCourseResponseListener implements Response.Listener<JSONObject> {

	private int requestId;
	private long id;
	private int startTime;
	private int endTime;
	private int flag;

	public UpdateCourseResponseListener(int requestId, long id, int start, int end, int watched) {
		this.requestId = requestId;
		this.id = id;
		this.startTime = start;
		this.endTime = end;
		this.flag = watched;
	}

	@Override
	public void onResponse(JSONObject response) {
		int code;
		String message = "";
		try {
			code = response.getInt("code");
			if (code != ErrorCode.NO_ERROR.getCode()) {
				message = response.getString("msg");
			}
		} catch (Exception e) {
			// A reply without a readable code, or a failing code without msg, becomes
			// INTERNAL_ERROR with the exception's text.
			code = ErrorCode.INTERNAL_ERROR.getCode();
			message = e.getMessage();
		}

		CourseUpdateEvent event = new CourseUpdateEvent(code, message, requestId, id, startTime, endTime, flag);
		de.greenrobot.event.EventBus.getDefault().post(event);
	}
}
