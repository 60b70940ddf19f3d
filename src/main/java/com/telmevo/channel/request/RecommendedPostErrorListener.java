/*
 * Reports a failed recommended-post request as a PostListResponse with a null id list and a null
 * post map, taking code and message from the server's JSON body when it parses and otherwise
 * NETWORK_ERROR with the raw body decoded as UTF-8.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmevo.channel.event.PostListResponse;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class RecommendedPostErrorListener implements Response.ErrorListener {
	private int requestId;

	public RecommendedPostErrorListener(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		int code = 0;
		String msg = "";
		try {
			JSONObject responseJson = CommonUtil.parseResponseJson(error.networkResponse);
			if (responseJson != null) {
				code = responseJson.getInt("code");
				msg = responseJson.getString("msg");
			} else {
				code = ErrorCode.NETWORK_ERROR.getCode();
				msg = new String(error.networkResponse.data, "UTF-8");
			}
		} catch (Exception e) {
			// Also covers a JSON body missing "code" or "msg"; the exception's message is
			// reported.
			code = ErrorCode.NETWORK_ERROR.getCode();
			msg = e.getMessage();
		}

		PostListResponse result = new PostListResponse(code, msg,
				requestId, null, null);
		EventBus.getDefault().post(result);
	}
}
