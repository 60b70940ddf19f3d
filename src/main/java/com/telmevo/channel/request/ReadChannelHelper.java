/*
 * Requests channels by id with a POST to the API's /channel/read endpoint and the body
 * {"id":[...]}. ChannelListResponseListener and ChannelErrorListener share one random request id,
 * which is returned so callers can match the ChannelMapResponse event. The same id forms the
 * RequestManager tag used by cancelReadChannel. -1 is returned when building or queueing threw,
 * and then no event follows.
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

public class ReadChannelHelper {
    public static int requestReadChannel(
            String token, Set<Long> channelIds) {
        int requestId;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray idArray = new JSONArray(channelIds);
            jsonObject.put("id", idArray);
            requestId = CommonUtil.randomNumber();

            GzipJsonRequest request = new GzipJsonRequest(
                    Request.Method.POST,
                    readChannelUrl(),
                    jsonObject,
                    new ChannelListResponseListener(requestId),
                    new ChannelErrorListener(requestId),
                    token);
            RequestManager.addRequest(request, readChannelTag(requestId));
        } catch (Exception e) {
            e.printStackTrace();
            requestId = -1;
        }

        return requestId;
    }

    private static String readChannelUrl() {
        return ServerConfig.getInstance().getApiUrl() + "/channel/read";
    }

    public static void cancelReadChannel(int requestId) {
        RequestManager.cancelRequests(readChannelTag(requestId));
    }

    private static String readChannelTag(int requestId) {
        // For example, id 42 gives "ReadChannelHelper42", so only the request with that id is
        // cancelled.
        return "ReadChannelHelper"
                + Integer.toString(requestId);
    }
}
