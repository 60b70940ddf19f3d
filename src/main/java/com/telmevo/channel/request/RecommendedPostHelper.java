/*
 * Queues a body-less POST to the recommended-post endpoint and returns a random request id, which
 * both listeners and the tag "RecommendedPostHelper" plus id share so that the PostListResponse
 * and cancel can be matched to this call.
 */
package com.telmevo.channel.request;

import com.android.volley.Request.Method;
import com.telmevo.channel.cache.ServerConfig;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;

public class RecommendedPostHelper {

	public static int requestRecommended(String token) {
		int reqId = -1;
		
		try {
			reqId = CommonUtil.randomNumber();
			
			RequestManager.addRequest(new GzipJsonRequest(Method.POST,
					getUrl(), null, new RecommendedPostResponseListener(reqId),
					new RecommendedPostErrorListener(reqId), token), getTag(reqId));

		} catch (Exception e) {
			e.printStackTrace();
			// -1 signals that creating or queueing the request threw.
			reqId = -1;
		}
		return reqId;
	}

	private static String getUrl() {
		return ServerConfig.getInstance().getApiUrl() + "/post/get_recommended";
	}

	public static void cancel(int reqId) {
		RequestManager.cancelRequests(getTag(reqId));
	}

	private static String getTag(int reqId) {
		return "RecommendedPostHelper" + Integer.toString(reqId);
	}
}
