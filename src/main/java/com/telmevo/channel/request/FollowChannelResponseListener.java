package com.telmevo.channel.request;

import com.android.volley.z;
import com.telmevo.channel.event.FlagResponse;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

import a.a.b.c;

class FollowChannelResponseListener implements z<JSONObject> {

	private int requestId;
	private boolean isFollow;
	private long objectId;

	public FollowChannelResponseListener(int requestId, boolean isFollow, long objectId) {
		this.requestId = requestId;
		this.isFollow = isFollow;
		this.objectId = objectId;
	}

	@Override
	public void a(JSONObject json) {
		int errorCode = 0;
		String errorMessage = "";

		try {
			// msg is read whatever the code, so a reply without msg is reported as INTERNAL_ERROR
			// even when code says success.
			errorCode = json.getInt("code");
			errorMessage = json.getString("msg");
		} catch (Exception e) {
			errorCode = ErrorCode.INTERNAL_ERROR.getCode();
			errorMessage = e.getMessage();
		}

		FlagResponse response = new FlagResponse(errorCode, errorMessage, requestId, isFollow, objectId);
		c.a().c(response);
	}
}
