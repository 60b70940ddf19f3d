/*
 * Queues a gzip JSON POST to the post add endpoint for a channel, with an optional title, detail
 * and attached object. It returns the random request id that its listeners echo in PostAddEvent,
 * or -1 if building or queueing threw, and cancel drops the request by its tag.
 */
package com.telmevo.channel.request;

import com.android.volley.Request.Method;
import com.telmevo.channel.cache.ServerConfig;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;

import org.json.JSONObject;

public class AddPost {

	public static int request(String token, 
			long channelId, 
			String title, 
			String detail, 
			long objId, 
			int objType) {
		int requestId;
		try {
			JSONObject param = new JSONObject();
			param.put("channel_id", channelId);
			// A null or empty title or detail is omitted rather than sent as an empty string.
			if (title != null && !"".equals(title)) {
				param.put("title", title);
			}
			if (detail != null && !"".equals(detail)) {
				param.put("detail", detail);
			}
			// is_txt is sent as 1 on every call.
			param.put("is_txt", 1);
			// The object is attached only as a pair: both id and type must be positive, e.g. objId
			// 5 with objType 0 sends neither.
			if (objId > 0  && objType> 0) {
				param.put("obj_id", objId);
				param.put("obj_type", objType);
			}
			requestId = CommonUtil.randomNumber();
			RequestManager.addRequest(new GzipJsonRequest(Method.POST, getUrl(), param,
					new AddPostResponseListener(requestId), new AddPostErrorListener(requestId), token), getTag(requestId));
		} catch (Exception e) {
			e.printStackTrace();
			requestId = -1;
		}
		return requestId;
	}
	
	private static String getUrl() {
		return ServerConfig.getInstance().getApiUrl() + "/post/add";
	}

	public static void cancel(int taskId) {
		RequestManager.cancelRequests(getTag(taskId));
	}

	private static String getTag(int requestId) {
		return "AddPostHelper" + Integer.toString(requestId);
	}

}
