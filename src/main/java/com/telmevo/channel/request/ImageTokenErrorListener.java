/*
 * Reports a failed image-token fetch as a NameResponse on the default EventBus under the request
 * id, with a null fourth value.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmevo.channel.event.NameResponse;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class ImageTokenErrorListener implements Response.ErrorListener {
	private int requestId;

	public ImageTokenErrorListener(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		int errorCode = 0;
		String errorMessage = "";

		try {
			// Parsed JSON supplies code and msg; a body that yields no JSON is reported as raw
			// UTF-8 text under NETWORK_ERROR.
			JSONObject json = CommonUtil.parseResponseJson(error.networkResponse);
			if(json != null) {
				errorCode = json.getInt("code");
				errorMessage = json.getString("msg");
			}else {
				errorCode = ErrorCode.NETWORK_ERROR.getCode();
				errorMessage = new String(error.networkResponse.data, "UTF-8");
			}
		} catch (Exception e) {
			// Catches a null networkResponse or a body missing code or msg, so an event is always
			// posted.
			errorCode = ErrorCode.NETWORK_ERROR.getCode();
			errorMessage = e.getMessage();
		}

		NameResponse response = new NameResponse(errorCode, errorMessage, requestId, null);
		EventBus.getDefault().post(response);
	}
}
