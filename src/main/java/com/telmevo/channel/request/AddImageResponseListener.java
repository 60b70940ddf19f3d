/*
 * Reads the code from an image add reply and posts an ImageAddEvent on the default EventBus with
 * the request id and the message. On NO_ERROR the event also carries the server's id; other codes
 * carry msg and id 0.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.ImageAddEvent;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

/**
 * Reports an image add reply as a ImageAddEvent carrying the id the server returns.
 */
class AddImageResponseListener implements Response.Listener<JSONObject> {

	private int requestId;

	public AddImageResponseListener(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public void onResponse(JSONObject response) {
		int code;
		String message = "";
		long id = 0l;
		try {
			code = response.getInt("code");
			if (code == ErrorCode.NO_ERROR.getCode()) {
				id = response.getLong("id");
			}
			else {
				message = response.getString("msg");
			}
		} catch (Exception e) {
			// A missing or mistyped code, id or msg lands here, e.g. a success reply without id
			// gives INTERNAL_ERROR and id 0.
			code = ErrorCode.INTERNAL_ERROR.getCode();
			message = e.getMessage();
			id = 0l;
		}

		ImageAddEvent event = new ImageAddEvent(code, message, requestId, id);
		de.greenrobot.event.EventBus.getDefault().post(event);
	}
}
