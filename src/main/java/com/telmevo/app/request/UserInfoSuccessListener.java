/*
 * Wraps a successful user-info response in a WeChatUserInfoResult and posts it on the default
 * EventBus under the request id given at construction.
 */
package com.telmevo.app.request;

import com.android.volley.Response;
import com.telmevo.app.result.WeChatUserInfoResult;
import com.telmevo.common.ErrorCode;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoSuccessListener implements Response.Listener<JSONObject> {

	private int requestId;
	
	public UserInfoSuccessListener(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject json = null;
		int errCode = 0;
		String msg = "";
		try {
			// An HTTP success can still carry an error. A body with both errcode and errmsg yields
			// that code and message with a null payload; otherwise the whole body is the payload.
			if (response.has("errcode") && response.has("errmsg")) {
				errCode = response.getInt("errcode");
				msg = response.getString("errmsg");
			} else {
				json = response;
			}
		} catch (JSONException e) {
			errCode = ErrorCode.INTERNAL_ERROR.getCode();
			msg = e.getMessage();
		}
		WeChatUserInfoResult result = new WeChatUserInfoResult(errCode, msg, requestId, json);
		EventBus.getDefault().post(result);
	}
	
}
