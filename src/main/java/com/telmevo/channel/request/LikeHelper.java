package com.telmevo.channel.request;

import com.android.volley.Request;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;
import com.telmevo.channel.cache.ServerConfig;

import org.json.JSONObject;

public class LikeHelper {
	/**
	 * Sends a like or unlike for a post or a comment as a gzip JSON POST. isComment picks the body
	 * key and, together with isLike, one of four endpoints. Both listeners get the sequence
	 * number, both flags and the target id, so the resulting SwitchResponse identifies its
	 * request.
	 */
	public static int like(String token, long objectId, boolean isComment, boolean isLike) {
		try {
			JSONObject jsonRequest = new JSONObject();
			// The id goes under comment_id for a comment, otherwise under post_id.
			if (isComment) {
				jsonRequest.put("comment_id", objectId);
			}else {
				jsonRequest.put("post_id", objectId);
			}
			int seq = CommonUtil.randomNumber();
			RequestManager.addRequest(new GzipJsonRequest(Request.Method.POST, getUrl(isComment, isLike), jsonRequest,
					new LikeResponseListener(seq, isComment, isLike, objectId),
					new LikeErrorListener(seq, isComment, isLike, objectId), token), getTag(seq));
			// -1 means building or queueing threw.
			return seq;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

    private static String getUrl(boolean isComment, boolean isLike) {
        // isComment false and isLike false, for example, selects /post/unlike, matching the
        // post_id body key.
        if(isComment) {
        	if(isLike) {
        		return ServerConfig.getInstance().getApiUrl() + "/comment/like";
        	}else {
        		return ServerConfig.getInstance().getApiUrl() + "/comment/unlike";
        	}
        } else {
        	if(isLike) {
        		return ServerConfig.getInstance().getApiUrl() + "/post/like";
        	}else {
        		return ServerConfig.getInstance().getApiUrl() + "/post/unlike";
        	}
        }
    }

    public static void cancel(int seq) {
        RequestManager.cancelRequests(getTag(seq));
    }

    private static String getTag(int seq) {
        return "LikeHelper" + Integer.toString(seq);
    }
}
