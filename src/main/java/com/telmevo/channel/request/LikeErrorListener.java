/*
 * Turns a failed like or unlike request into a SwitchResponse on the default EventBus. The event
 * carries the captured request id, whether the target was a comment, the direction and the target
 * id, so subscribers can match it to the original call.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmevo.channel.event.SwitchResponse;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class LikeErrorListener implements Response.ErrorListener {
	private int requestId;
	private boolean isComment;
	private boolean isLike;
	private long targetId;

	public LikeErrorListener(int requestId, boolean isComment, boolean isLike, long targetId) {
		this.requestId = requestId;
		this.isComment = isComment;
		this.isLike = isLike;
		this.targetId = targetId;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		int errorCode = 0;
		String errorMessage = "";

		try {
			// JSON bodies give code and msg; a body that yields no JSON is reported as raw UTF-8
			// text under NETWORK_ERROR.
			JSONObject json = CommonUtil.parseResponseJson(error.networkResponse);
			if(json != null) {
				errorCode = json.getInt("code");
				errorMessage = json.getString("msg");
			}else {
				errorCode = ErrorCode.NETWORK_ERROR.getCode();
				errorMessage = new String(error.networkResponse.data, "UTF-8");
			}
		} catch (Exception e) {
			// A null networkResponse or a body missing code or msg ends here and still posts
			// NETWORK_ERROR with the exception message.
			errorCode = ErrorCode.NETWORK_ERROR.getCode();
			errorMessage = e.getMessage();
		}

		SwitchResponse response = new SwitchResponse(errorCode, errorMessage, requestId, isComment,
				isLike, targetId);
		EventBus.getDefault().post(response);
	}
}
