/*
 * Converts a follow or unfollow reply into a FlagResponse on the default EventBus. It reports the
 * server code and, for a non-success code only, the msg, together with the captured request id,
 * direction and channel id.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.FlagResponse;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class FollowChannelResponseListener implements Response.Listener<JSONObject> {

	private int requestId;
	private boolean isFollow;
	private long channelId;

	public FollowChannelResponseListener(int requestId, boolean isFollow, long channelId) {
		this.requestId = requestId;
		this.isFollow = isFollow;
		this.channelId = channelId;
	}

	@Override
	public void onResponse(JSONObject json) {
		int errorCode = 0;
		String errorMessage = "";

		try {
			// msg is read only for an error code, so a success reply may leave it out.
			errorCode = json.getInt("code");
			if (errorCode != ErrorCode.NO_ERROR.getCode()) {
				errorMessage = json.getString("msg");
			}
		} catch (Exception e) {
			// A reply without an integer code, or an error reply without msg, becomes
			// INTERNAL_ERROR with the exception message; an event is posted in every case.
			errorCode = ErrorCode.INTERNAL_ERROR.getCode();
			errorMessage = e.getMessage();
		}

		FlagResponse response = new FlagResponse(errorCode, errorMessage, requestId, isFollow, channelId);
		EventBus.getDefault().post(response);
	}
}
