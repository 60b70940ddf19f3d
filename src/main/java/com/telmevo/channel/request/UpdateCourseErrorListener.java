/*
 * Reports a failed course update as a CourseUpdateEvent on the default EventBus, echoing the
 * request id and the course id, times and flag that were sent so a subscriber knows which update
 * failed. The code and msg come from a JSON error body, or NETWORK_ERROR is used.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmevo.channel.event.CourseUpdateEvent;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

class UpdateCourseErrorListener implements Response.ErrorListener {

	private int requestId;
	private long id;
	private int startTime;
	private int endTime;
	private int flag;

	public UpdateCourseErrorListener(int requestId, long id, int start, int end, int watched) {
		this.requestId = requestId;
		this.id = id;
		this.startTime = start;
		this.endTime = end;
		this.flag = watched;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		int code;
		String message;
		try {
			JSONObject response = CommonUtil.parseResponseJson(error.networkResponse);
			if (response != null) {
				code = response.getInt("code");
				message = response.getString("msg");
			} else {
				code = ErrorCode.NETWORK_ERROR.getCode();
				// For a non-JSON body, its UTF-8 text becomes the message.
				message = new String(error.networkResponse.data, "UTF-8");
			}
		} catch (Exception e) {
			// Any exception while reading the body ends here, including msg missing after code,
			// which overwrites that code. The event is still posted.
			code = ErrorCode.NETWORK_ERROR.getCode();
			message = e.getMessage();
		}

		CourseUpdateEvent event = new CourseUpdateEvent(code, message, requestId, id, startTime, endTime, flag);
		de.greenrobot.event.EventBus.getDefault().post(event);
	}

}
