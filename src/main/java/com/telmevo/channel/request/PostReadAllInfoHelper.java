package com.telmevo.channel.request;

import com.android.volley.Request;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;
import com.telmevo.channel.cache.ServerConfig;

import org.json.JSONObject;

public class PostReadAllInfoHelper {
	/**
	 * Sends a POST whose body holds a single id to the post read_all_info endpoint and returns the
	 * sequence number shared by both listeners and the cancel tag.
	 */
	public static int readAllInfo(String token, Long id) {
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("id", id);
			int seq = CommonUtil.randomNumber();
			// Success replies go to PostInfoResponseListener and failures to
			// PostReadAllInfoErrorListener, both given the same seq.
			RequestManager.addRequest(new GzipJsonRequest(Request.Method.POST, getUrl(), jsonRequest,
					new PostInfoResponseListener(seq),
					new PostReadAllInfoErrorListener(seq), token), getTag(seq));
			// -1 is returned when building or queueing throws.
			return seq;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

    private static String getUrl() {
        return ServerConfig.getInstance().getApiUrl() + "/post/read_all_info";
    }

    public static void cancel(int seq) {
        RequestManager.cancelRequests(getTag(seq));
    }

    private static String getTag(int seq) {
        return "PostReadAllInfoHelper" + Integer.toString(seq);
    }
}
