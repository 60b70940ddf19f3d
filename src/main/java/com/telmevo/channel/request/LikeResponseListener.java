/*
 * Converts a like or unlike reply into a SwitchResponse on the default EventBus. The event carries
 * the server code and msg plus the captured request id, comment flag, direction and target id.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.SwitchResponse;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class LikeResponseListener implements Response.Listener<JSONObject> {

	private int requestId;
	private boolean isComment;
	private boolean isLike;
	private long targetId;

	public LikeResponseListener(int requestId, boolean isComment, boolean isLike, long targetId) {
		this.requestId = requestId;
		this.isComment = isComment;
		this.isLike = isLike;
		this.targetId = targetId;
	}

	@Override
	public void onResponse(JSONObject json) {
		int errorCode = 0;
		String errorMessage = "";

		try {
			errorCode = json.getInt("code");
			// msg is read whatever the code, so a reply without msg, success included, is reported
			// as INTERNAL_ERROR with the exception message.
			errorMessage = json.getString("msg");
		} catch (Exception e) {
			errorCode = ErrorCode.INTERNAL_ERROR.getCode();
			errorMessage = e.getMessage();
		}

		SwitchResponse response = new SwitchResponse(errorCode, errorMessage, requestId, isComment,
				isLike, targetId);
		EventBus.getDefault().post(response);
	}
}
