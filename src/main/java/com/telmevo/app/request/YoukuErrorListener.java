/*
 * Converts a failed video-detail request into a YoukuVideoResult with no title, description or
 * thumbnail and zero duration. It posts this on the default EventBus under the request id given at
 * construction.
 */
package com.telmevo.app.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmevo.app.result.YoukuVideoResult;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class YoukuErrorListener implements Response.ErrorListener {

	private int requestId;
	
	public YoukuErrorListener(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		int errCode = 0;
		String msg = null;
		try {
			// A JSON error body supplies code and msg, and a non-JSON body is decoded as UTF-8
			// into the message. Any exception falls back to NETWORK_ERROR.
			JSONObject errorJson = CommonUtil.parseResponseJson(error.networkResponse);
			if (errorJson != null) {
				errCode = errorJson.getInt("code");
				msg = errorJson.getString("msg");
			} else {
				errCode = ErrorCode.NETWORK_ERROR.getCode();
				msg = new String(error.networkResponse.data, "UTF-8");
			}
		} catch (Exception e) {
			errCode = ErrorCode.NETWORK_ERROR.getCode();
			msg = e.getMessage();
		}

		YoukuVideoResult result = new YoukuVideoResult(errCode, msg, requestId, null, null, null, 0);
		EventBus.getDefault().post(result);
	}

}
