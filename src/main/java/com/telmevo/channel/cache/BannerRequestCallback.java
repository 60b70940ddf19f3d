/*
 * Forwards BannerLoader results to the owning BannerCache: completion goes to onLoadSucceeded and
 * errors, with their code and message, to onLoadFailed, and each posts a BannerLoadEvent.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.loader.BannerLoader;
import com.telmevo.channel.loader.BannerLoaderCallback;

class BannerRequestCallback implements BannerLoaderCallback {
    final BannerCache owner;

    BannerRequestCallback(BannerCache bannerCache) {
        this.owner = bannerCache;
    }

    @Override
    public void onComplete(BannerLoader loader) {
        this.owner.onLoadSucceeded(loader);
    }

    @Override
    public void onError(BannerLoader loader, int errorCode, String errorMessage) {
        this.owner.onLoadFailed(loader, errorCode, errorMessage);
    }
}
