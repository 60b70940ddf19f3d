/*
 * Forwards ResourceLoadTask outcomes to VideoCache, where either one clears the pending entry for
 * the task's first key and posts a MediaResultEvent of the video type.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.loader.ResourceLoadCallback;
import com.telmevo.channel.loader.ResourceLoadTask;

class VideoRequestCallback implements ResourceLoadCallback {
    final VideoCache owner;

    VideoRequestCallback(VideoCache videoCache) {
        this.owner = videoCache;
    }

    @Override
    public void onComplete(ResourceLoadTask task) {
        this.owner.onRequestSucceeded(task);
    }

    @Override
    public void onError(ResourceLoadTask task, int errorCode, String errorMessage) {
        this.owner.onRequestFailed(task, errorCode, errorMessage);
    }
}
