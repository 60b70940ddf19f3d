package com.telmevo.channel.event;

import com.telmevo.channel.model.Banner;

import java.util.List;
import java.util.Map;

public class BannerListResponse extends BaseResponse {

    private List<Long> ids;
    private Map<Long, Banner> banners;

    /**
     * The list argument becomes the ids and the map argument becomes the banners, whatever the
     * parameter names suggest.
     */
    public BannerListResponse(int code, String message, int status, List<Long> banners, Map<Long, Banner> artIds) {
        super(code, message, status);
        this.ids = banners;
        this.banners = artIds;
    }

    public List<Long> getIds() {
        return ids;
    }

    public Map<Long, Banner> getBanners() {
        return banners;
    }
}
