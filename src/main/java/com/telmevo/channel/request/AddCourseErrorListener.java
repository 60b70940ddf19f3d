/*
 * Turns a failed course add into a CourseAddEvent posted on the default EventBus. The code and
 * message come from the server's JSON error body when it parses, and the event also echoes the
 * request id, times and flag that were sent so a subscriber can tell which add failed.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmevo.channel.event.CourseAddEvent;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

/**
 * Reports a failed course add as a CourseAddEvent carrying the post id that was sent.
 */
class AddCourseErrorListener implements Response.ErrorListener {

	private int requestId;
	private long postId;
	private int startTime;
	private int endTime;
	private int flag;

	public AddCourseErrorListener(int requestId, long postId, int start, int end, int watched) {
		this.requestId = requestId;
		this.postId = postId;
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
				// If code parses but msg is missing, getString throws and the catch replaces the
				// server's code with NETWORK_ERROR.
				code = response.getInt("code");
				message = response.getString("msg");
			} else {
				code = ErrorCode.NETWORK_ERROR.getCode();
				// When no JSON could be parsed, the raw body bytes decoded as UTF-8 become the
				// message.
				message = new String(error.networkResponse.data, "UTF-8");
			}
		} catch (Exception e) {
			// Any exception thrown in the block above ends here, so the event is still posted with
			// NETWORK_ERROR and the exception's message.
			code = ErrorCode.NETWORK_ERROR.getCode();
			message = e.getMessage();
		}

		// The id slot is fixed at 0 here; only the success listener reads an id from the server.
		CourseAddEvent event = new CourseAddEvent(code, message, requestId, 0l, postId, startTime, endTime, flag);
		de.greenrobot.event.EventBus.getDefault().post(event);
	}

}
