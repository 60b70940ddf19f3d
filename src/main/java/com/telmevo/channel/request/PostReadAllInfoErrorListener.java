package com.telmevo.channel.request;

import com.android.volley.y;
import com.android.volley.ae;
import com.telmevo.channel.event.TaskResponse;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

import a.a.b.c;

class PostReadAllInfoErrorListener implements y {
	private int requestId;

	public PostReadAllInfoErrorListener(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public void a(ae error) {
		int errorCode = 0;
		String errorMessage = "";

		try {
			// A JSON error body supplies code and msg, otherwise NETWORK_ERROR with the UTF-8 body
			// text. Any exception also yields NETWORK_ERROR. The payload is always null.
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

		TaskResponse response = new TaskResponse(errorCode, errorMessage, requestId, null);
		c.a().c(response);
	}
}
