/*
 * Requests comments by id with a POST to the API's /comment/read endpoint and the body
 * {"id":[...]}. CommentListResponseListener and CommentErrorListener share one random request id,
 * which is returned for matching the CommentMapResponse event. The same id forms the
 * RequestManager tag that cancelReadComment uses. -1 signals that setup threw and nothing was
 * queued.
 */
package com.telmevo.channel.request;

import com.android.volley.Request;
import com.telmevo.channel.cache.ServerConfig;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadCommentHelper {
    public static int requestReadComment(
            String token, Set<Long> commentIds) {
        int requestId;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray idArray = new JSONArray(commentIds);
            jsonObject.put("id", idArray);
            requestId = CommonUtil.randomNumber();

            GzipJsonRequest request = new GzipJsonRequest(
                    Request.Method.POST,
                    readCommentUrl(),
                    jsonObject,
                    new CommentListResponseListener(requestId),
                    new CommentErrorListener(requestId),
                    token);
            RequestManager.addRequest(request, readCommentTag(requestId));
        } catch (Exception e) {
            e.printStackTrace();
            requestId = -1;
        }

        return requestId;
    }

    private static String readCommentUrl() {
        return ServerConfig.getInstance().getApiUrl() + "/comment/read";
    }

    public static void cancelReadComment(int requestId) {
        RequestManager.cancelRequests(readCommentTag(requestId));
    }

    private static String readCommentTag(int requestId) {
        // For example, id 42 gives "ReadCommentHelper42", so only the request with that id is
        // cancelled.
        return "ReadCommentHelper"
                + Integer.toString(requestId);
    }
}
