/*
 * Sends a comment removal as a gzip JSON POST to the API's comment/remove path and returns at
 * once. The answer arrives later through the response or error listener, and callers match it by
 * the returned id.
 */
package com.telmevo.channel.request;

import com.android.volley.Request.Method;
import com.telmevo.channel.cache.ServerConfig;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;

import org.json.JSONObject;

public class RemoveCommentHelper {

	/**
	 * Returns the id that the CommentDeletedEvent carries, or -1 if setup failed. Both listeners
	 * also get the post and comment ids so the event names the comment.
	 */
	public static int removeComment(String token, long postId, long comId) {
		int reqId = -1;

		try {
			JSONObject json = new JSONObject();
			json.put("post_id", postId);
			json.put("comment_id", comId);

			// The id is drawn before the request is built so that both listeners and the tag share
			// it. If queuing throws after this point, the catch still makes the method return -1.
			reqId = CommonUtil.randomNumber();

			RequestManager.addRequest(new GzipJsonRequest(Method.POST,
					getUrl(), json,	new RemoveCommentResponseListener(reqId, postId, comId),
					new RemoveCommentErrorListener(reqId, postId, comId), token), getTag(reqId));

		} catch (Exception e) {
			e.printStackTrace();
			reqId = -1;
		}
		return reqId;
	}

	private static String getUrl() {
		return ServerConfig.getInstance().getApiUrl() + "/comment/remove";
	}

	/**
	 * The tag prefix is "RemoveCommentHelper", so id 5 gives "RemoveCommentHelper5".
	 */
	private static String getTag(int reqId) {
		return "RemoveCommentHelper" + Integer.toString(reqId);
	}
}
