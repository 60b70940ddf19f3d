/*
 * Extracts the uptoken string from a successful image-token reply and posts it in a NameResponse
 * on the default EventBus. For any other code it posts the server's msg with a null token.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.NameResponse;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class ImageTokenResponseListener implements Response.Listener<JSONObject> {

	private int requestId;

	public ImageTokenResponseListener(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public void onResponse(JSONObject json) {
		int errorCode = 0;
		String errorMessage = "";
		String uptoken = null;

		try {
			errorCode = json.getInt("code");
			// uptoken is read only for a success code; if it is missing, the catch block reports
			// INTERNAL_ERROR and the token stays null.
			if(errorCode == ErrorCode.NO_ERROR.getCode()) {
				uptoken = json.getString("uptoken");
			}else {
				errorMessage = json.getString("msg");
			}
		} catch (Exception e) {
			errorCode = ErrorCode.INTERNAL_ERROR.getCode();
			errorMessage = e.getMessage();
		}

		NameResponse response = new NameResponse(errorCode, errorMessage, requestId, uptoken);
		EventBus.getDefault().post(response);
	}
}
