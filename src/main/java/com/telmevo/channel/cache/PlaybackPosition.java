/*
 * Pairs a queue index with an episode index, as EpisodeQueue's navigation methods return them.
 */
package com.telmevo.channel.cache;

public class PlaybackPosition {
    public int index = -1;
    public int episodeIndex = -1;

    public PlaybackPosition(int queueIndex, int episodeIndex) {
        this.index = queueIndex;
        this.episodeIndex = episodeIndex;
    }
}
