/*
 * Converts a failed access-token request into an AccessTokenResult with no JSON payload and posts
 * it on the default EventBus. The result carries the request id fixed at construction, so a
 * subscriber can match it to its call.
 */
package com.telmevo.app.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmevo.app.result.AccessTokenResult;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class AccessTokenErrorListener implements Response.ErrorListener {

	private int requestId;
	
	public AccessTokenErrorListener(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		int errCode = 0;
		String msg = null;
		try {
			// A body that parses as JSON is read for errcode and errmsg. If either field is
			// missing, the JSONException is caught below, and the result carries NETWORK_ERROR
			// with the exception message.
			JSONObject errorJson = CommonUtil.parseResponseJson(error.networkResponse);
			if (errorJson != null) {
				errCode = errorJson.getInt("errcode");
				msg = errorJson.getString("errmsg");
			} else {
				errCode = ErrorCode.NETWORK_ERROR.getCode();
				msg = new String(error.networkResponse.data, "UTF-8");
			}
		} catch (Exception e) {
			errCode = ErrorCode.NETWORK_ERROR.getCode();
			msg = e.getMessage();
		}

		AccessTokenResult result = new AccessTokenResult(errCode, msg, requestId, null);
		EventBus.getDefault().post(result);
	}
	
}
