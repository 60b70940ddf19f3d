/*
 * Turns a failed follow or unfollow request into a FlagResponse posted on the default EventBus.
 * The event carries the request id, direction and channel id captured at construction, so
 * subscribers can match it to the original call.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmevo.channel.event.FlagResponse;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class FollowChannelErrorListener implements Response.ErrorListener {
	private int requestId;
	private boolean isFollow;
	private long channelId;

	public FollowChannelErrorListener(int requestId, boolean isFollow, long channelId) {
		this.requestId = requestId;
		this.isFollow = isFollow;
		this.channelId = channelId;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		int errorCode = 0;
		String errorMessage = "";

		try {
			// When the error body parses to JSON, its code and msg pass through; otherwise the raw
			// body text is reported under NETWORK_ERROR.
			JSONObject json = CommonUtil.parseResponseJson(error.networkResponse);
			if(json != null) {
				errorCode = json.getInt("code");
				errorMessage = json.getString("msg");
			}else {
				errorCode = ErrorCode.NETWORK_ERROR.getCode();
				errorMessage = new String(error.networkResponse.data, "UTF-8");
			}
		} catch (Exception e) {
			// A null networkResponse, or a body lacking code or msg, lands here, and an event is
			// still posted with NETWORK_ERROR and the exception message.
			errorCode = ErrorCode.NETWORK_ERROR.getCode();
			errorMessage = e.getMessage();
		}

		FlagResponse response = new FlagResponse(errorCode, errorMessage, requestId, isFollow, channelId);
		EventBus.getDefault().post(response);
	}
}
