/*
 * Routes ChannelLoader completion and errors to ChannelCache.onChannelRequestSucceeded and
 * onChannelRequestFailed, which ignore loaders other than the current followed-list request and
 * otherwise post an EmptyResponse.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.loader.ChannelLoader;
import com.telmevo.channel.loader.ChannelLoaderCallback;

class ChannelRequestListener implements ChannelLoaderCallback {
    final ChannelCache owner;

    ChannelRequestListener(ChannelCache channelCache) {
        this.owner = channelCache;
    }

    @Override
    public void onComplete(ChannelLoader loader) {
        this.owner.onChannelRequestSucceeded(loader);
    }

    @Override
    public void onError(ChannelLoader loader, int errorCode, String errorMessage) {
        this.owner.onChannelRequestFailed(loader, errorCode, errorMessage);
    }
}
