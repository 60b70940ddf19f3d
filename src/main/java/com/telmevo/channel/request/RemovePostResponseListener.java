/*
 * Reads code and msg from the server's reply to a post removal and posts an ItemUpdateEvent on the
 * default EventBus, using the ids held since construction. Parse failures use INTERNAL_ERROR,
 * which keeps a malformed reply apart from the NETWORK_ERROR that RemovePostErrorListener reports.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.ItemUpdateEvent;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

/**
 * Turns a successful HTTP reply to a post removal into an ItemUpdateEvent keyed by the original
 * requestId, channelId and postId.
 */
class RemovePostResponseListener implements Response.Listener<JSONObject> {

	private int requestId;
	private long channelId;
	private long postId;

	public RemovePostResponseListener(int requestId, long channelId, long postId) {
		this.requestId = requestId;
		this.channelId = channelId;
		this.postId = postId;
	}

	@Override
	public void onResponse(JSONObject response) {
		int code;
		String message;
		try {
			code = response.getInt("code");
			// msg is read whatever the code is, so a reply without msg, even a success, is
			// reported as INTERNAL_ERROR.
			message = response.getString("msg");
		} catch (Exception e) {
			code = ErrorCode.INTERNAL_ERROR.getCode();
			message = e.getMessage();
		}

		ItemUpdateEvent event = new ItemUpdateEvent(code, message, requestId, channelId, postId);
		de.greenrobot.event.EventBus.getDefault().post(event);
	}
}
