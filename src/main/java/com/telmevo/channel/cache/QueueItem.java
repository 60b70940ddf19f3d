package com.telmevo.channel.cache;

/**
 * objectId is a series id, looked up in SeriesCache, when multiEpisode is set.
 */
public class QueueItem {
    public boolean multiEpisode;
    public long objectId;

    public QueueItem(long objectId, boolean isMultiEpisode) {
        this.objectId = objectId;
        this.multiEpisode = isMultiEpisode;
    }
}
