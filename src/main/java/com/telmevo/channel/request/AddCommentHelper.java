/*
 * Builds the body for adding a comment to a post and queues it as a gzip JSON POST to the API's
 * comment add endpoint. Both listeners get one random sequence number, which is also returned to
 * the caller. The caller uses that number to match the later response event and to cancel the
 * request through the tag built from it.
 */
package com.telmevo.channel.request;

import com.android.volley.Request;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;
import com.telmevo.channel.cache.ServerConfig;

import org.json.JSONObject;

public class AddCommentHelper {
	public static int addComment(String token, long postId, String txt, long objId, int objType, long refId) {
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("post_id", postId);
			// txt is sent only when it is non-null and non-empty, so a comment made only of an
			// attached object or a reference leaves the key out.
			if (txt != null && !"".equals(txt)) {
				jsonRequest.put("txt", txt);
			}
			// obj_id and obj_type travel only as a pair, and both must be positive: objId 5 with
			// objType 0 sends neither.
			if (objId > 0 && objType > 0) {
				jsonRequest.put("obj_id", objId);
				jsonRequest.put("obj_type", objType);
			}
			if (refId > 0) {
				jsonRequest.put("ref_id", refId);
			}
			int seq = CommonUtil.randomNumber();
			RequestManager.addRequest(new GzipJsonRequest(Request.Method.POST, getUrl(), jsonRequest,
					new AddCommentResponseListener(seq), new AddCommentErrorListener(seq), token),
					getTag(seq));
			// The same seq names the tag, so cancel(seq) with this value reaches this request; -1
			// means building or queueing it threw.
			return seq;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

    private static String getUrl() {
        return ServerConfig.getInstance().getApiUrl() + "/comment/add";
    }

    public static void cancel(int seq) {
        RequestManager.cancelRequests(getTag(seq));
    }

    private static String getTag(int seq) {
        return "AddCommentHelper" + Integer.toString(seq);
    }
}
