package com.telmevo.channel.request;

import com.android.volley.Request;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;
import com.telmevo.channel.cache.ServerConfig;

import org.json.JSONObject;

public class GetPostHelper {
	/**
	 * Requests posts of one channel from the recommended or the added listing, chosen by
	 * isRecommend. isRecommend also goes to the response listener, which marks the returned posts
	 * with the recommended flag. The returned sequence number links the event and drives cancel.
	 */
	public static int getPosts(String token, Long channelId, Long lastId, boolean isRecommend) {
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("channel_id", channelId);
			// last is sent only for a non-null positive lastId; otherwise only channel_id is sent.
			if (lastId != null && lastId > 0) {
				jsonRequest.put("last", lastId);
			}
			int seq = CommonUtil.randomNumber();
			RequestManager.addRequest(new GzipJsonRequest(Request.Method.POST, getUrl(isRecommend), jsonRequest,
					new GetPostResponseListener(seq, isRecommend), new GetPostErrorListener(seq),
					token), getTag(seq));
			// -1 means building or queueing the request threw.
			return seq;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

    private static String getUrl(boolean isRecommend) {
    	if (isRecommend) {
    		return ServerConfig.getInstance().getApiUrl() + "/post/recommended";
    	}else {
    		return ServerConfig.getInstance().getApiUrl() + "/post/added";
    	}
    }

    public static void cancel(int seq) {
        RequestManager.cancelRequests(getTag(seq));
    }

    private static String getTag(int seq) {
        return "GetPostHelper" + Integer.toString(seq);
    }
}
