/*
 * Turns the server's reply to an add-comment request into a CommentAddEvent on the default
 * EventBus, tagged with the request id the listener was built with so subscribers can match the
 * event to their call.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.CommentAddEvent;
import com.telmevo.common.ErrorCode;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Reports the new id in a CommentAddEvent; the id stays 0 on any server error or parse failure.
 */
class AddCommentResponseListener implements Response.Listener<JSONObject> {
	private int requestId;

	public AddCommentResponseListener(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public void onResponse(JSONObject response) {
		int code = 0;
		String msg = "";
		long id = 0;
		try {
			code = response.getInt("code");
			if (code == ErrorCode.NO_ERROR.getCode()) {
				id = response.getLong("id");
			} else {
				// A failure reply must carry "msg"; if it does not, the catch below replaces the
				// server's code with INTERNAL_ERROR.
				msg = response.getString("msg");
			}
		} catch (Exception e) {
			code = ErrorCode.INTERNAL_ERROR.getCode();
			msg = e.getMessage();
			id = 0;
		}

		CommentAddEvent result = new CommentAddEvent(code, msg, requestId, id);
		EventBus.getDefault().post(result);
	}
}
