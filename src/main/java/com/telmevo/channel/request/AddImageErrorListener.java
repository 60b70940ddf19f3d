/*
 * Converts a Volley error for an image add into an ImageAddEvent on the default EventBus, keyed by
 * the request id, using the server's code and msg when its body parses as JSON.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmevo.channel.event.ImageAddEvent;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

/**
 * Reports a failed image add as a ImageAddEvent whose id is always 0.
 */
class AddImageErrorListener implements Response.ErrorListener {

	private int requestId;

	public AddImageErrorListener(int requestId) {
		this.requestId = requestId;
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
				// The body is not JSON, so its raw UTF-8 text becomes the message under
				// NETWORK_ERROR.
				message = new String(error.networkResponse.data, "UTF-8");
			}
		} catch (Exception e) {
			// Any failure while reading the body ends here with NETWORK_ERROR and the exception's
			// message, including a msg key missing after code parsed, so the event is still
			// posted.
			code = ErrorCode.NETWORK_ERROR.getCode();
			message = e.getMessage();
		}

		ImageAddEvent event = new ImageAddEvent(code, message, requestId, 0l);
		de.greenrobot.event.EventBus.getDefault().post(event);
	}

}
