/*
 * Hands SeriesLoader outcomes back to EpisodeQueue, where success and failure alike clear the
 * channel's pending load and post a QueueLoadEvent with the request and channel ids.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.loader.SeriesLoader;
import com.telmevo.channel.loader.SeriesLoaderListener;

class QueueLoadCallback implements SeriesLoaderListener {
    final EpisodeQueue owner;

    QueueLoadCallback(EpisodeQueue episodeQueue) {
        this.owner = episodeQueue;
    }

    @Override
    public void onLoaded(SeriesLoader loader) {
        this.owner.onQueueLoaded(loader);
    }

    @Override
    public void onError(SeriesLoader loader, int errorCode, String errorMessage) {
        this.owner.onQueueLoadFailed(loader, errorCode, errorMessage);
    }
}
