/*
 * Starts an asynchronous GET for one video's details by client id and video id and returns a
 * random request id, or -1 if building or queuing threw. The outcome arrives later as a
 * YoukuVideoResult on the EventBus with that id.
 */
package com.telmevo.app.request;

import com.android.volley.Request.Method;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;

public class YoukuVideoDetailRequest {

	public static int requestVideoDetail(String clientId, String videoId) {
		int requestId;
		try {
			requestId = CommonUtil.randomNumber();
			GzipJsonRequest request = new GzipJsonRequest(Method.GET,
					buildUrl(clientId, videoId), null,
					new YoukuSuccessListener(requestId),
					new YoukuErrorListener(requestId), null);
			RequestManager.addRequest(request, buildTag(requestId));
		} catch (Exception e) {
			e.printStackTrace();
			requestId = -1;
		}

		return requestId;
	}

	/**
	 * Rebuilds the tag used when queuing, so RequestManager can cancel the request started with
	 * this id.
	 */
	public static void cancelRequest(int requestId) {
		RequestManager.cancelRequests(buildTag(requestId));
	}

	private static String buildTag(int requestId) {
		return "YoukuVideoDetailHelper" + Integer.toString(requestId);
	}

	private static String buildUrl(String clientId, String videoId) {
		return System.getProperty("telmevo.youku.url", "https://openapi.youku.com") + "/v2/videos/show.json" + "?client_id=" + clientId + "&video_id=" + videoId;
	}

}
