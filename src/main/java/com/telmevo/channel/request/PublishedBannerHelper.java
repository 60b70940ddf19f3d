/*
 * Requests the published banners with a POST to the API's /banner/published endpoint, optionally
 * filtered by channel. Replies go to BannerListResponseListener and failures to
 * BannerErrorListener, both tied to one random request id. That id is returned for matching the
 * BannerListResponse event and forms the tag that cancelPublishedBanners uses. -1 means setup
 * threw.
 */
package com.telmevo.channel.request;

import com.android.volley.Request;
import com.telmevo.channel.cache.ServerConfig;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;

import org.json.JSONObject;

public class PublishedBannerHelper {
    public static int requestPublishedBanners(
            String token, long channelId) {
        int requestId;
        try {
            JSONObject jsonObject = null;
            // A channelId of zero or below passes a null body instead of a filter. For example, 0
            // passes null and 7 passes {"channel_id":7}.
            if (channelId > 0) {
                jsonObject = new JSONObject();
                jsonObject.put("channel_id", channelId);
            }
            requestId = CommonUtil.randomNumber();

            GzipJsonRequest request = new GzipJsonRequest(
                    Request.Method.POST,
                    publishedBannerUrl(),
                    jsonObject,
                    new BannerListResponseListener(requestId),
                    new BannerErrorListener(requestId),
                    token);
            RequestManager.addRequest(request, publishedBannerTag(requestId));
        } catch (Exception e) {
            e.printStackTrace();
            requestId = -1;
        }

        return requestId;
    }

    private static String publishedBannerUrl() {
        return ServerConfig.getInstance().getApiUrl() + "/banner/published";
    }

    public static void cancelPublishedBanners(int requestId) {
        RequestManager.cancelRequests(publishedBannerTag(requestId));
    }

    private static String publishedBannerTag(int requestId) {
        // For example, id 42 gives the tag "PublishedBannerHelper42".
        return "PublishedBannerHelper"
                + Integer.toString(requestId);
    }
}
