/*
 * Turns the server's reply to a comment removal into a CommentDeletedEvent carrying the reply's
 * code and message plus the post and comment ids from construction.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.CommentDeletedEvent;
import com.telmevo.common.ErrorCode;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class RemoveCommentResponseListener implements Response.Listener<JSONObject> {
	private int requestId;
	private long postId;
	private long commentId;

	public RemoveCommentResponseListener(int requestId, long pid, long cid) {
		this.requestId = requestId;
		this.postId = pid;
		this.commentId = cid;
	}

	@Override
	public void onResponse(JSONObject response) {
		int code = 0;
		String msg = "";
		try {
			code = response.getInt("code");
			// "msg" is read even on success, so a reply without it is reported as INTERNAL_ERROR
			// whatever its code was.
			msg = response.getString("msg");
		} catch (Exception e) {
			code = ErrorCode.INTERNAL_ERROR.getCode();
			msg = e.getMessage();
		}

		CommentDeletedEvent result = new CommentDeletedEvent(code,
				msg, requestId, postId, commentId);
		EventBus.getDefault().post(result);
	}
}
