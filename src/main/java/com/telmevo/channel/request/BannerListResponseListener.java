/*
 * Parses a successful banner-list reply into an ordered id list plus an id-to-Banner map. It posts
 * them with the server code and message as a BannerListResponse on the default EventBus. Each
 * array element is filled by ModelUtils.fillBanner. Any parsing failure replaces the result with
 * INTERNAL_ERROR and the exception message, and drops both collections.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.BannerListResponse;
import com.telmevo.channel.flags.ModelUtils;
import com.telmevo.channel.model.Banner;
import com.telmevo.common.ErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class BannerListResponseListener implements Response.Listener<JSONObject> {

    private int requestId;

    public BannerListResponseListener(int requestId) {
        this.requestId = requestId;
    }

    @Override
    public void onResponse(JSONObject json) {
        int retCode;
        String retMsg = "";
        List<Long> ids = null;
        Map<Long, Banner> banners = null;
        try {
            retCode = json.getInt("code");
            if (retCode == ErrorCode.NO_ERROR.getCode()) {
                // A success reply without "objs" leaves ids and banners null rather than empty, so
                // subscribers see null even on success.
                if (json.has("objs")) {
                    ids = new ArrayList<>();
                    banners = new HashMap<>();

                    JSONArray bannerArray = json.getJSONArray("objs");
                    for (int i = 0; i < bannerArray.length(); ++i) {
                        JSONObject bannerJson = bannerArray.getJSONObject(i);
                        Banner banner = new Banner();
                        ModelUtils.fillBanner(banner, bannerJson);
                        // The list keeps server order and duplicates, while the map keeps the last
                        // banner for each id. For example, ids 3, 5, 3 give a list of three
                        // entries and a map of two.
                        ids.add(banner.getId());
                        banners.put(banner.getId(), banner);
                    }
                }
            } else {
                retMsg = json.getString("msg");
            }
        } catch (Exception e) {
            retCode = ErrorCode.INTERNAL_ERROR.getCode();
            retMsg = e.getMessage();
            // Clearing both here means a list half-filled before an element failed is never
            // posted.
            banners = null;
            ids = null;
        }
        BannerListResponse response = new BannerListResponse(
                retCode, retMsg, requestId, ids, banners);
        de.greenrobot.event.EventBus.getDefault().post(response);
    }

}
