/*
 * Starts a POST of {"id":[...]} to the post-read endpoint and returns a random request id; the
 * same id goes to both listeners and into the queue tag, so the posted PostDetailResponse and a
 * later cancel can both be tied to this call.
 */
package com.telmevo.channel.request;

import com.android.volley.Request.Method;
import com.telmevo.channel.cache.ServerConfig;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadPostHelper {

	public static int readPosts(String token, Set<Long> pIds) {
		int reqId = -1;

		try {
			JSONObject json = new JSONObject();
			json.put("id", new JSONArray(pIds));

			reqId = CommonUtil.randomNumber();

			RequestManager.addRequest(new GzipJsonRequest(Method.POST,
					getUrl(), json, new ReadPostResponseListener(reqId),
					new ReadPostErrorListener(reqId), token), getTag(reqId));

		} catch (Exception e) {
			e.printStackTrace();
			// -1 tells the caller that building or queueing the request threw.
			reqId = -1;
		}
		return reqId;
	}

	private static String getUrl() {
		return ServerConfig.getInstance().getApiUrl() + "/post/read";
	}

	public static void cancel(int reqId) {
		RequestManager.cancelRequests(getTag(reqId));
	}

	private static String getTag(int reqId) {
		// For request id 42 the tag is "ReadPostHelper42"; cancel rebuilds the same string to find
		// it.
		return "ReadPostHelper" + Integer.toString(reqId);
	}
}
