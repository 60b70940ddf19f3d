/*
 * Converts a failed user-lookup request into a WeiboUserResult with no JSON payload and posts it
 * on the default EventBus under the request id given at construction.
 */
package com.telmevo.app.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmevo.app.result.WeiboUserResult;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class WeiboErrorListener implements Response.ErrorListener {

	private int requestId;
	
	public WeiboErrorListener(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		int errCode = 0;
		String msg = null;
		try {
			JSONObject errorJson = CommonUtil.parseResponseJson(error.networkResponse);
			if (errorJson != null) {
				// error_code is read as a string and parsed with Integer.valueOf. A non-numeric
				// value throws NumberFormatException, which the catch turns into NETWORK_ERROR
				// with that exception's message.
				errCode = Integer.valueOf(errorJson.getString("error_code"));
				msg = errorJson.getString("error");
			} else {
				errCode = ErrorCode.NETWORK_ERROR.getCode();
				msg = new String(error.networkResponse.data, "UTF-8");
			}
		} catch (Exception e) {
			errCode = ErrorCode.NETWORK_ERROR.getCode();
			msg = e.getMessage();
		}

		WeiboUserResult result = new WeiboUserResult(errCode, msg, requestId, null);
		EventBus.getDefault().post(result);
	}
	
}
