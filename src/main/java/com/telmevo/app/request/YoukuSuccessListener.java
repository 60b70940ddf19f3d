/*
 * Reads title, description, thumbnail and duration from a video-detail response into a
 * YoukuVideoResult and posts it on the default EventBus with the request id given at construction.
 * If any read fails, it posts an INTERNAL_ERROR result with empty fields instead.
 */
package com.telmevo.app.request;

import com.android.volley.Response;
import com.telmevo.app.result.YoukuVideoResult;
import com.telmevo.common.ErrorCode;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class YoukuSuccessListener implements Response.Listener<JSONObject> {

	private int requestId;
	
	public YoukuSuccessListener(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public void onResponse(JSONObject response) {
		String title = null;
		String description = null;
		String thumbnail = null;
		int duration = 0;

		int errCode = 0;
		String msg = "";
		YoukuVideoResult result;
		try {
			title = response.getString("title");
			description = response.getString("description");
			// bigThumbnail is preferred over thumbnail; if neither exists, thumbnail stays null
			// without failing.
			if (response.has("bigThumbnail")) {
				thumbnail = response.getString("bigThumbnail");
			} else if (response.has("thumbnail")) {
				thumbnail = response.getString("thumbnail");
			}
			// Duration is read as a double and truncated, so 125.9 becomes 125.
			duration = (int) response.getDouble("duration");

			result = new YoukuVideoResult(errCode, msg, requestId, title, description, thumbnail, duration);
		} catch (Exception e) {
			errCode = ErrorCode.INTERNAL_ERROR.getCode();
			msg = e.getMessage();
			
			result = new YoukuVideoResult(errCode, msg, requestId, null, null, null, 0);
		}
		EventBus.getDefault().post(result);
	}

}
