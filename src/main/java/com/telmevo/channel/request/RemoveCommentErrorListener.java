/*
 * Reports a failed comment removal as a CommentDeletedEvent that echoes the post and comment ids
 * given at construction, so a subscriber knows which comment the failure concerns, with code and
 * message from the server's JSON body when it parses, otherwise NETWORK_ERROR and the raw body as
 * UTF-8.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmevo.channel.event.CommentDeletedEvent;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class RemoveCommentErrorListener implements Response.ErrorListener {
	private int requestId;
	private long postId;
	private long commentId;

	public RemoveCommentErrorListener(int requestId, long pid, long cid) {
		this.requestId = requestId;
		this.postId = pid;
		this.commentId = cid;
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
			// Also reached when the JSON body lacks "code" or "msg"; the exception's message is
			// reported.
			code = ErrorCode.NETWORK_ERROR.getCode();
			msg = e.getMessage();
		}

		CommentDeletedEvent result = new CommentDeletedEvent(code,
				msg, requestId, postId, commentId);
		EventBus.getDefault().post(result);
	}
}
