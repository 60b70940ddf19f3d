/*
 * Caches banners per group: putBanners stores a group's ordered banner ids and adds the banners to
 * one map shared by all groups, and getBanner and getBannerCount read through that order.
 * requestBanners starts a BannerLoader whose BannerRequestCallback reports back into
 * onLoadSucceeded or onLoadFailed. Those two methods only post a BannerLoadEvent on the greenrobot
 * EventBus and do not fill the cache themselves. A shared instance is reachable through
 * getInstance, though the constructor is public.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.event.BannerLoadEvent;
import com.telmevo.channel.loader.BannerLoader;
import com.telmevo.channel.model.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerCache {
    private Map<Long, Banner> banners;
    private Map<Long, BannerLoader> pendingRequests;
    private Map<Long, List<Long>> bannerIdsByGroup;
    private static BannerCache instance = new BannerCache();

    public BannerCache() {
        banners = new HashMap<>();
        bannerIdsByGroup = new HashMap<>();
        pendingRequests = new HashMap<>();
    }

    public static BannerCache getInstance() {
        return instance;
    }

    /**
     * Success and failure both post a BannerLoadEvent carrying the loader's channel id; code 0
     * with "" marks success.
     */
    void onLoadSucceeded(BannerLoader loader) {
        BannerLoadEvent response = new BannerLoadEvent(0, "", 0, loader.getChannelId());
        de.greenrobot.event.EventBus.getDefault().post(response);
    }

    void onLoadFailed(BannerLoader loader, int errorCode, String errorMessage) {
        BannerLoadEvent response = new BannerLoadEvent(errorCode, errorMessage, 0, loader.getChannelId());
        de.greenrobot.event.EventBus.getDefault().post(response);
    }

    private int startBannerLoad(String token, long groupId) {
        BannerRequestCallback listener = new BannerRequestCallback(this);
        BannerLoader loader = new BannerLoader(token, groupId, listener);
        return loader.start();
    }

    /**
     * Returns 1 without starting anything when the group id is already a key of pendingRequests;
     * otherwise returns whatever BannerLoader.start returns.
     */
    public int requestBanners(String token, long groupId) {
        if (pendingRequests.containsKey(groupId)) return 1;
        return startBannerLoad(token, groupId);
    }

    public Banner getBanner(long groupId, int bannerIndex) {
        List<Long> ids = bannerIdsByGroup.get(groupId);
        // Null for an unknown group or an index outside 0..size-1, and also when the id at that
        // index has no entry in banners.
        if (ids == null || bannerIndex < 0 || bannerIndex >= ids.size()) return null;
        Long id = ids.get(bannerIndex);
        return banners.get(id);
    }

    public void removeBanners(long groupId) {
        List<Long> ids = bannerIdsByGroup.get(groupId);
        // A group whose list is empty returns early and keeps its empty entry in bannerIdsByGroup.
        if (ids == null || ids.size() == 0) return;
        for (Long id : ids) {
            banners.remove(id);
        }
        bannerIdsByGroup.remove(groupId);
    }

    public void putBanners(long groupId, List<Long> ids, Map<Long, Banner> bannerMap) {
        // Old banners of the group are removed first, so ids missing from the new list do not
        // linger in banners; every entry of bannerMap is then added, including any not named in
        // ids.
        removeBanners(groupId);
        List<Long> target = new ArrayList<>();
        // The group always gets a fresh list, left empty when ids is null or empty, so
        // getBannerCount then reports 0.
        bannerIdsByGroup.put(groupId, target);
        if (ids != null && ids.size() > 0) {
            target.addAll(ids);
        }
        if (bannerMap != null && bannerMap.size() > 0) {
            banners.putAll(bannerMap);
        }
    }

    public int getBannerCount(long groupId) {
        int bannerCount = 0;
        List<Long> bannerIds = bannerIdsByGroup.get(groupId);
        if (bannerIds != null) {
            bannerCount = bannerIds.size();
        }
        return bannerCount;
    }
}
