/*
 * Turns the server's reply to a course deletion into a CourseDeleteEvent on the default EventBus.
 * The request id and course id given at construction go into the event unchanged, so a subscriber
 * can tell which deletion finished even though the reply carries neither.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.CourseDeleteEvent;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class DeleteCourseResponseListener implements Response.Listener<JSONObject> {
	
	private int requestId;
	private long courseId;

	public DeleteCourseResponseListener(int requestId, long courseId) {
		this.requestId = requestId;
		this.courseId = courseId;
	}

	@Override
	public void onResponse(JSONObject json) {
		int errorCode = 0;
		// On success the event carries this empty string, not null.
		String errorMessage = "";
		// msg is read only when code is not a success. A reply missing code, or an error reply
		// missing msg, is reported as INTERNAL_ERROR with the exception message.
		try {
			errorCode = json.getInt("code");
			if(errorCode != ErrorCode.NO_ERROR.getCode()) {
				errorMessage = json.getString("msg");
			}
		} catch (Exception e) {
			errorCode = ErrorCode.INTERNAL_ERROR.getCode();
			errorMessage = e.getMessage();
		}

		CourseDeleteEvent response = new CourseDeleteEvent(errorCode, errorMessage, requestId, courseId);
		EventBus.getDefault().post(response);
	}
}
