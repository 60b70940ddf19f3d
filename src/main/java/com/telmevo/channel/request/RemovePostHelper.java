/*
 * Queues a post removal as a gzip JSON POST to the API's post/remove path and returns without
 * waiting. RemovePostResponseListener or RemovePostErrorListener later posts an ItemUpdateEvent
 * that carries the returned id, the channel and the post.
 */
package com.telmevo.channel.request;

import com.android.volley.Request.Method;
import com.telmevo.channel.cache.ServerConfig;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;

import org.json.JSONObject;

public class RemovePostHelper {

	/**
	 * Sends channel_id and post_id. Returns the request id, or -1 if the request could not be
	 * built or queued.
	 */
	public static int removePost(String token, long chId, long postId) {
		int reqId = -1;

		try {
			JSONObject json = new JSONObject();
			json.put("channel_id", chId);
			json.put("post_id", postId);

			reqId = CommonUtil.randomNumber();

			RequestManager.addRequest(new GzipJsonRequest(Method.POST,
					getUrl(), json,	new RemovePostResponseListener(reqId, chId, postId),
					new RemovePostErrorListener(reqId, chId, postId), token), getTag(reqId));

		} catch (Exception e) {
			e.printStackTrace();
			// Resetting here also covers a throw after randomNumber ran, so the drawn id is never
			// returned for a request that failed to queue.
			reqId = -1;
		}
		return reqId;
	}

	private static String getUrl() {
		return ServerConfig.getInstance().getApiUrl() + "/post/remove";
	}

	/**
	 * The tag prefix is "RemovePostHelper", so id 3 gives "RemovePostHelper3".
	 */
	private static String getTag(int reqId) {
		return "RemovePostHelper" + Integer.toString(reqId);
	}
}
