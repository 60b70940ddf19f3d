/*
 * Sends a follow or unfollow request for one channel id as a gzip JSON POST, picking the endpoint
 * from isFollow. Both listeners receive the same sequence number, direction and id, so the
 * resulting FlagResponse identifies its request whichever way it ends.
 */
package com.telmevo.channel.request;

import com.android.volley.Request;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;
import com.telmevo.channel.cache.ServerConfig;

import org.json.JSONObject;

public class FollowChannelHelper {
	public static int follow(String token, long id, boolean isFollow) {
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("id", id);
			int seq = CommonUtil.randomNumber();
			RequestManager.addRequest(new GzipJsonRequest(Request.Method.POST, getUrl(isFollow), jsonRequest,
					new FollowChannelResponseListener(seq, isFollow, id),
					new FollowChannelErrorListener(seq, isFollow, id), token), getTag(seq));
			// Returns the number used for both listeners and the tag; -1 when building or queueing
			// the request threw.
			return seq;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

    public static void cancel(int seq) {
        RequestManager.cancelRequests(getTag(seq));
    }

    private static String getTag(int seq) {
        // The tag is the class name plus seq, e.g. seq 42 gives "FollowChannelHelper42", so cancel
        // must be given the number follow returned.
        return "FollowChannelHelper" + Integer.toString(seq);
    }

    private static String getUrl(boolean isFollow) {
        if(isFollow) {
            return ServerConfig.getInstance().getApiUrl() + "/channel/follow";
        } else {
            return ServerConfig.getInstance().getApiUrl() + "/channel/unfollow";
        }
    }
}
