package com.telmevo.channel.request;

import com.android.volley.Request;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;
import com.telmevo.channel.cache.ServerConfig;

import org.json.JSONObject;

public class GetCommentHelper {
	/**
	 * Requests comments on one post from either the recommended or the added listing, chosen by
	 * isRecommend, as a gzip JSON POST. It returns the sequence number that both listeners carry
	 * and that cancel needs.
	 */
	public static int getComments(String token, Long postId, Long lastId, boolean isRecommend) {
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("post_id", postId);
			// last is sent only for a non-null positive lastId, so null or 0 sends post_id alone.
			if (lastId != null && lastId > 0) {
				jsonRequest.put("last", lastId);
			}
			int seq = CommonUtil.randomNumber();
			RequestManager.addRequest(new GzipJsonRequest(Request.Method.POST, getUrl(isRecommend), jsonRequest,
					new GetCommentResponseListener(seq), new GetCommentErrorListener(seq),
					token), getTag(seq));
			// -1 signals that building or queueing threw.
			return seq;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

    private static String getUrl(boolean isRecommend) {
    	if (isRecommend) {
    		return ServerConfig.getInstance().getApiUrl() + "/comment/recommended";
    	}else {
    		return ServerConfig.getInstance().getApiUrl() + "/comment/added";
    	}
    }

    public static void cancel(int seq) {
        RequestManager.cancelRequests(getTag(seq));
    }

    private static String getTag(int seq) {
        return "GetCommentHelper" + Integer.toString(seq);
    }
}
