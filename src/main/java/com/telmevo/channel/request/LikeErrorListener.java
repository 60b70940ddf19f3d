package com.telmevo.channel.request;

import com.android.volley.y;
import com.android.volley.ae;
import com.telmevo.channel.event.SwitchResponse;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

import a.a.b.c;

class LikeErrorListener implements y {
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
	public void a(ae error) {
		int errorCode = 0;
		String errorMessage = "";

		try {
			// A JSON error body supplies code and msg, otherwise NETWORK_ERROR with the UTF-8 body
			// text. Any exception also yields NETWORK_ERROR. isComment, isLike and targetId are
			// repeated so a failed action can be matched.
			JSONObject json = CommonUtil.parseResponseJson(error.a);
			if(json != null) {
				errorCode = json.getInt("code");
				errorMessage = json.getString("msg");
			}else {
				errorCode = ErrorCode.NETWORK_ERROR.getCode();
				errorMessage = new String(error.a.b, "UTF-8");
			}
		} catch (Exception e) {
			errorCode = ErrorCode.NETWORK_ERROR.getCode();
			errorMessage = e.getMessage();
		}

		SwitchResponse response = new SwitchResponse(errorCode, errorMessage, requestId, isComment,
				isLike, targetId);
		c.a().c(response);
	}
}
