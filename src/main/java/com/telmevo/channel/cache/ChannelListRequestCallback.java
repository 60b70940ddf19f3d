/*
 * Routes ChannelTask completion and errors to ChannelCache.onListRequestSucceeded and
 * onListRequestFailed, which act only if the task is still the current list request and then post
 * a PlainResponse.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.loader.ChannelTask;
import com.telmevo.channel.loader.ChannelTaskCallback;

class ChannelListRequestCallback implements ChannelTaskCallback {
    final ChannelCache owner;

    ChannelListRequestCallback(ChannelCache channelCache) {
        this.owner = channelCache;
    }

    @Override
    public void onComplete(ChannelTask task) {
        this.owner.onListRequestSucceeded(task);
    }

    @Override
    public void onError(ChannelTask task, int errorCode, String errorMessage) {
        this.owner.onListRequestFailed(task, errorCode, errorMessage);
    }
}
