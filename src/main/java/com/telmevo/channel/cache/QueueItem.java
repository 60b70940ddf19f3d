package com.telmevo.channel.cache;

/**
 * seriesId is looked up in SeriesCache only when multiEpisode is set.
 */
public class QueueItem {
    public boolean multiEpisode;
    public long seriesId;

    public QueueItem(long postId, boolean isMultiEpisode) {
        this.seriesId = postId;
        this.multiEpisode = isMultiEpisode;
    }
}
