/*
 * Starts an asynchronous GET for one user's details by access token and uid and queues it through
 * RequestManager under a tag built from a random request id. It returns that id, and
 * WeiboSuccessListener or WeiboErrorListener later posts a WeiboUserResult with the same id.
 */
package com.telmevo.app.request;

import com.android.volley.Request.Method;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;

public class WeiboShowUserRequest {

	public static int requestShowUser(String accessToken, String uid) {
		int requestId;
		try {

			requestId = CommonUtil.randomNumber();
			GzipJsonRequest request = new GzipJsonRequest(Method.GET,
					buildUrl(accessToken, uid), null,
					new WeiboSuccessListener(requestId),
					new WeiboErrorListener(requestId), null);
			RequestManager.addRequest(request, buildTag(requestId));
		} catch (Exception e) {
			e.printStackTrace();
			// -1 signals that building or queuing the request threw.
			requestId = -1;
		}

		return requestId;
	}

	private static String buildTag(int requestId) {
		return "WeiboShowUserHelper" + Integer.toString(requestId);
	}

	private static String buildUrl(String accessToken, String uid) {
		return System.getProperty("telmevo.weibo.url", "https://api.weibo.com") + "/2/users/show.json"
				+ "?access_token=" + accessToken
				+ "&uid=" + uid;
	}

}
