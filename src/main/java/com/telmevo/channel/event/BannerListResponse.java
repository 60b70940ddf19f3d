/*
 * Carries a banner list result: a list of banner ids and a map from id to banner, both stored as
 * given beside the code, message and status from BaseResponse.
 */
package com.telmevo.channel.event;

import com.telmevo.channel.model.Banner;

import java.util.List;
import java.util.Map;

public class BannerListResponse extends BaseResponse {

    private List<Long> ids;
    private Map<Long, Banner> banners;

    public BannerListResponse(int code, String message, int status, List<Long> ids, Map<Long, Banner> banners) {
        super(code, message, status);
        this.ids = ids;
        this.banners = banners;
    }

    public List<Long> getIds() {
        return ids;
    }

    public Map<Long, Banner> getBanners() {
        return banners;
    }
}
