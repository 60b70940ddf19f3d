/*
 * Relays a completed add-favorite FollowUpdater to ChannelCache, which posts a PlainResponse with
 * the no-error code; onError has an empty body, so a failure posts no event.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.loader.FollowUpdater;
import com.telmevo.channel.loader.FollowUpdaterCallback;
import com.telmevo.common.ErrorCode;

class FavoriteAddCallback implements FollowUpdaterCallback {
    final ChannelCache owner;

    FavoriteAddCallback(ChannelCache channelCache) {
        this.owner = channelCache;
    }

    @Override
    public void onComplete(FollowUpdater updater) {
        this.owner.postError(ErrorCode.NO_ERROR.getCode(), "");
    }

    @Override
    public void onError(FollowUpdater updater, int errorCode, String errorMessage) {
    }
}
