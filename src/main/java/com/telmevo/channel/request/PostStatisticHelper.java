/*
 * Sends a POST to the API's /post/statistic endpoint with the body {"id":[...]} built from the
 * given post ids. PostStatisticResponseListener and PostStatisticErrorListener share one random
 * request id. The request is queued through RequestManager under a tag made from that id, so
 * cancelStatistic with the same id can drop it. Callers get the id back to match the
 * PostMapResponse event, or -1 if building or queueing threw.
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

public class PostStatisticHelper {
    public static int requestStatistic(
            String token, Set<Long> postIds) {
        int requestId;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray idArray = new JSONArray(postIds);
            jsonObject.put("id", idArray);
            requestId = CommonUtil.randomNumber();

            GzipJsonRequest request = new GzipJsonRequest(
                    Request.Method.POST,
                    statisticUrl(),
                    jsonObject,
                    new PostStatisticResponseListener(requestId),
                    new PostStatisticErrorListener(requestId),
                    token);
            RequestManager.addRequest(request, statisticTag(requestId));
        } catch (Exception e) {
            e.printStackTrace();
            // -1 tells the caller that no request was queued and no event will follow for this
            // call.
            requestId = -1;
        }

        return requestId;
    }

    private static String statisticUrl() {
        return ServerConfig.getInstance().getApiUrl() + "/post/statistic";
    }

    public static void cancelStatistic(int requestId) {
        RequestManager.cancelRequests(statisticTag(requestId));
    }

    private static String statisticTag(int requestId) {
        // For example, request id 42 gives the tag "PostStatisticHelper42"; the class prefix keeps
        // these tags apart from other helpers' tags that use the same id.
        return "PostStatisticHelper"
                + Integer.toString(requestId);
    }
}
