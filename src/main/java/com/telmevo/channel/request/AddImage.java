/*
 * Queues a gzip JSON POST to the image add endpoint carrying img, width, height and cover. It
 * returns the random request id that its listeners echo in ImageAddEvent, and cancel removes a
 * still-queued request by the same id-derived tag.
 */
package com.telmevo.channel.request;

import com.android.volley.Request.Method;
import com.telmevo.channel.cache.ServerConfig;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;

import org.json.JSONObject;

public class AddImage {

	public static int request(String token, String img, int width, int height, String cover) {
		int requestId;
		try {
			// All four fields are required: a null or empty string, or a width or height of 0 or
			// less, returns -1 without sending, the same value an exception gives.
			if (img == null || "".equals(img)
					|| width <= 0
					|| height <= 0
					|| cover == null || "".equals(cover)) {
				requestId = -1;
			}
			else {
				JSONObject param = new JSONObject();
				param.put("img", img);
				param.put("width", width);
				param.put("height", height);
				param.put("cover", cover);
				requestId = CommonUtil.randomNumber();
				RequestManager.addRequest(new GzipJsonRequest(Method.POST, getUrl(), param,
						new AddImageResponseListener(requestId), new AddImageErrorListener(requestId), 
						token), getTag(requestId));
			}
		} catch (Exception e) {
			e.printStackTrace();
			requestId = -1;
		}
		return requestId;
	}
	
	private static String getUrl() {
		return ServerConfig.getInstance().getApiUrl() + "/image/add";
	}

	public static void cancel(int taskId) {
		RequestManager.cancelRequests(getTag(taskId));
	}

	/**
	 * The tag is the prefix plus the id, e.g. id 42 gives AddImageHelper42, which cancel(42)
	 * rebuilds to find the request.
	 */
	private static String getTag(int requestId) {
		return "AddImageHelper" + Integer.toString(requestId);
	}

}
