/*
 * Handles the failure side of a post removal queued by RemovePostHelper. It reports the failure on
 * the default EventBus with the same ItemUpdateEvent type the success listener uses, so
 * subscribers tell the two apart by the event's code.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmevo.channel.event.ItemUpdateEvent;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

/**
 * Turns a failed post removal into an ItemUpdateEvent carrying the same requestId, channelId and
 * postId the request was sent with, so the caller can match the result.
 */
class RemovePostErrorListener implements Response.ErrorListener {

	private int requestId;
	private long channelId;
	private long postId;

	public RemovePostErrorListener(int requestId, long channelId, long postId) {
		this.requestId = requestId;
		this.channelId = channelId;
		this.postId = postId;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		int code;
		String message;
		try {
			JSONObject response = CommonUtil.parseResponseJson(error.networkResponse);
			// A JSON error body supplies the server's own code and msg; otherwise the raw body,
			// decoded as UTF-8, becomes the message under NETWORK_ERROR.
			if (response != null) {
				code = response.getInt("code");
				message = response.getString("msg");
			} else {
				code = ErrorCode.NETWORK_ERROR.getCode();
				message = new String(error.networkResponse.data, "UTF-8");
			}
		} catch (Exception e) {
			// Any throw lands here, including a null networkResponse or a JSON body lacking code
			// or msg. An incomplete server error JSON is therefore also reported as a network
			// error.
			code = ErrorCode.NETWORK_ERROR.getCode();
			message = e.getMessage();
		}

		ItemUpdateEvent event = new ItemUpdateEvent(code, message, requestId, channelId, postId);
		de.greenrobot.event.EventBus.getDefault().post(event);
	}

}
