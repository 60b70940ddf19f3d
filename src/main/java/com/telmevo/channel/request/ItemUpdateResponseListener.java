package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.ItemUpdateEvent;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

/**
 * Turns a successful HTTP reply to an item update into an ItemUpdateEvent keyed by the original
 * requestId, id and extraId.
 */
class ItemUpdateResponseListener implements Response.Listener<JSONObject> {

	private int requestId;
	private long id;
	private long extraId;

	public ItemUpdateResponseListener(int requestId, long id, long extraId) {
		this.requestId = requestId;
		this.id = id;
		this.extraId = extraId;
	}

	@Override
	public void onResponse(JSONObject response) {
		int code;
		String message;
		try {
			code = response.getInt("code");
			// msg is read whatever the code is, so a reply without msg, even a success, is
			// reported as INTERNAL_ERROR.
			message = response.getString("msg");
		} catch (Exception e) {
			code = ErrorCode.INTERNAL_ERROR.getCode();
			message = e.getMessage();
		}

		ItemUpdateEvent event = new ItemUpdateEvent(code, message, requestId, id, extraId);
		de.greenrobot.event.EventBus.getDefault().post(event);
	}
}
