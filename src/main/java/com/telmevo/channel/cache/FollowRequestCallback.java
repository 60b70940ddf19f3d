/*
 * Passes ChannelDetailLoader results from followChannel to ChannelCache, where both outcomes clear
 * the channel's pending follow entry and post a ChannelIdResponse carrying the channel id and
 * error code.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.loader.ChannelDetailLoader;
import com.telmevo.channel.loader.ChannelDetailLoaderCallback;

class FollowRequestCallback implements ChannelDetailLoaderCallback {
    final ChannelCache owner;

    FollowRequestCallback(ChannelCache channelCache) {
        this.owner = channelCache;
    }

    @Override
    public void onLoaded(ChannelDetailLoader loader) {
        this.owner.onFollowSucceeded(loader);
    }

    @Override
    public void onError(ChannelDetailLoader loader, int errorCode, String errorMessage) {
        this.owner.onFollowFailed(loader, errorCode, errorMessage);
    }
}
