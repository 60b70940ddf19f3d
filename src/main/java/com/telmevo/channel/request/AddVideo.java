/*
 * Checks the required video fields and builds a gzip JSON POST to the video add endpoint that
 * includes only the non-empty optional fields. It returns the random request id that its listeners
 * echo in VideoAddEvent. A failed check and an exception both return -1, so a caller cannot tell
 * them apart by the value; cancel drops a queued request by its tag.
 */
package com.telmevo.channel.request;

import com.android.volley.Request.Method;
import com.telmevo.channel.cache.ServerConfig;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;

import org.json.JSONObject;

public class AddVideo {

	public static int request(String token, String name, String intro, String cover, int duration,
			String subtitle, String video, String youku) {
		int requestId;
		try {
			// Name and cover are required, plus at least one of video and youku; e.g. video null
			// with youku "" fails, while having both set passes and sends both keys.
			if (name == null || "".equals(name) 
					|| cover == null || "".equals(cover)
					|| ((video == null || "".equals(video)) && (youku == null || "".equals(youku)))) {
				requestId = -1;
			}
			else {
				JSONObject param = new JSONObject();
				param.put("name", name);
				if (intro != null && !"".equals(intro)) {
					param.put("intro", intro);
				}
				param.put("cover", cover);
				// A duration of 0 or less is omitted rather than sent.
				if (duration > 0) {
					param.put("duration", duration);
				}
				if (subtitle != null && !"".equals(subtitle)) {
					param.put("subtitle", subtitle);
				}
				if (video != null && !"".equals(video)) {
					param.put("video", video);
				}
				if (youku != null && !"".equals(youku)) {
					// The youku value is sent under the key youku_vid.
					param.put("youku_vid", youku);
				}
				requestId = CommonUtil.randomNumber();
				RequestManager.addRequest(new GzipJsonRequest(Method.POST, getUrl(), param,
						new AddVideoResponseListener(requestId), new AddVideoErrorListener(requestId), 
						token), getTag(requestId));
			}
		} catch (Exception e) {
			e.printStackTrace();
			requestId = -1;
		}
		return requestId;
	}
	
	private static String getUrl() {
		return ServerConfig.getInstance().getApiUrl() + "/video/add";
	}

	public static void cancel(int taskId) {
		RequestManager.cancelRequests(getTag(taskId));
	}

	private static String getTag(int requestId) {
		return "AddVideoHelper" + Integer.toString(requestId);
	}

}
