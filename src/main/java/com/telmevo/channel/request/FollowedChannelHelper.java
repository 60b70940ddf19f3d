package com.telmevo.channel.request;

import com.android.volley.Request;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;
import com.telmevo.channel.cache.ServerConfig;

public class FollowedChannelHelper {
	/**
	 * Queues a POST with no JSON body to the followed-channels endpoint and returns the sequence
	 * number that tags the request and links its response event. cancel takes that same number.
	 */
	public static int fetch(String token) {
		try {
			int seq = CommonUtil.randomNumber();
			RequestManager.addRequest(new GzipJsonRequest(Request.Method.POST, getUrl(), null,
					new FollowedChannelResponseListener(seq), new FollowedChannelErrorListener(seq),
					token), getTag(seq));
			// -1 is returned when creating or queueing the request throws.
			return seq;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

    private static String getUrl() {
        return ServerConfig.getInstance().getApiUrl() + "/channel/followed";
    }

    public static void cancel(int seq) {
        RequestManager.cancelRequests(getTag(seq));
    }

    private static String getTag(int seq) {
        return "FollowedChannelHelper" + Integer.toString(seq);
    }
}
