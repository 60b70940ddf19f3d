/*
 * Wraps a successful user-lookup response in a WeiboUserResult and posts it on the default
 * EventBus with the request id given at construction.
 */
package com.telmevo.app.request;

import com.android.volley.Response;
import com.telmevo.app.result.WeiboUserResult;
import com.telmevo.common.ErrorCode;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboSuccessListener implements Response.Listener<JSONObject> {

	private int requestId;
	
	public WeiboSuccessListener(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject json = null;
		int errCode = 0;
		String msg = "";
		try {
			// A body with both error_code and error carries a reported error and no payload;
			// otherwise the full body becomes the payload with code 0.
			if (response.has("error_code") && response.has("error")) {
				errCode = Integer.valueOf(response.getString("error_code"));
				msg = response.getString("error");
			} else {
				json = response;
			}
		} catch (JSONException e) {
			errCode = ErrorCode.INTERNAL_ERROR.getCode();
			msg = e.getMessage();
		}
		WeiboUserResult result = new WeiboUserResult(errCode, msg, requestId, json);
		EventBus.getDefault().post(result);
	}
	
}
