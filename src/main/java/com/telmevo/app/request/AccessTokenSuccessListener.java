/*
 * Wraps a successful access-token response in an AccessTokenResult and posts it on the default
 * EventBus with the request id given at construction.
 */
package com.telmevo.app.request;

import com.android.volley.Response;
import com.telmevo.app.result.AccessTokenResult;
import com.telmevo.common.ErrorCode;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

class AccessTokenSuccessListener implements Response.Listener<JSONObject> {

	private int requestId;
	
	public AccessTokenSuccessListener(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject json = null;
		int errCode = 0;
		String msg = "";
		try {
			// A body holding both errcode and errmsg is a reported error and is passed on with a
			// null payload. Any other body is passed whole, with error code 0 and an empty
			// message.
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
		AccessTokenResult result = new AccessTokenResult(errCode, msg, requestId, json);
		EventBus.getDefault().post(result);
	}
	
}
