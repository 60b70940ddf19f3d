/*
 * Issues a GET with no body for one post's detail text. DetailResponseListener and
 * DetailErrorListener share a random request id, which is returned for matching the TextResponse
 * event and is used in the cancel tag. -1 is returned if setup threw.
 */
package com.telmevo.channel.request;

import com.android.volley.Request;
import com.telmevo.channel.cache.ServerConfig;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;

public class ReadDetailHelper {
    public static int requestReadDetail(
            String token, long postId, int objType) {
        int requestId;
        try {
            requestId = CommonUtil.randomNumber();

            GzipJsonRequest request = new GzipJsonRequest(
                    Request.Method.GET,
                    detailUrl(postId, objType),
                    null,
                    new DetailResponseListener(requestId),
                    new DetailErrorListener(requestId),
                    token);
            RequestManager.addRequest(request, readDetailTag(requestId));
        } catch (Exception e) {
            e.printStackTrace();
            requestId = -1;
        }

        return requestId;
    }

    /**
     * For example, postId 15 with objType 2 gives apiUrl + "/detail/id/15/v/2". An objType of zero
     * or below omits the suffix and gives apiUrl + "/detail/id/15".
     */
    private static String detailUrl(long postId, int objType) {
        String url = ServerConfig.getInstance().getApiUrl()
                + "/detail/id/" + String.valueOf(postId);
        if (objType > 0) {
            url += "/v/" + String.valueOf(objType);
        }
        return url;
    }

    public static void cancelReadDetail(int requestId) {
        RequestManager.cancelRequests(readDetailTag(requestId));
    }

    private static String readDetailTag(int requestId) {
        // For example, id 42 gives "ReadDetailHelper42".
        return "ReadDetailHelper"
                + Integer.toString(requestId);
    }
}
