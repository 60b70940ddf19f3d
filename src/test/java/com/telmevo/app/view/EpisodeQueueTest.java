package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telmevo.channel.cache.EpisodeQueue;
import com.telmevo.channel.cache.PlaybackPosition;
import com.telmevo.channel.cache.QueueItem;
import com.telmevo.channel.cache.SeriesCache;
import com.telmevo.channel.model.Series;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** EpisodeQueue.getNext/getPrevious over a queue [song 10, series 61 (episodes 203, 204), song 20]; plain JUnit. */
public class EpisodeQueueTest {
    static final long CHANNEL = 1;

    static EpisodeQueue queue() {
        Map<Long, Series> series = new HashMap<>();
        series.put(61L, new Series(61L));
        series.put(62L, new Series(62L));
        Map<Long, List<Long>> episodes = new HashMap<>();
        episodes.put(61L, Arrays.asList(203L, 204L));
        // The queue looks episodes up in this singleton, so it is filled before any getNext or
        // getPrevious call.
        SeriesCache.getInstance().update(series, episodes);  // 62 has no episodes
        EpisodeQueue q = new EpisodeQueue();
        q.setQueue(CHANNEL, Arrays.asList(new QueueItem(10, false), new QueueItem(61, true), new QueueItem(20, false)));
        // Channel 2 holds only series 62, which is used to check a series with no episodes.
        q.setQueue(2, Collections.singletonList(new QueueItem(62, true)));
        return q;
    }

    static String at(PlaybackPosition p) {
        return p.index + "/" + p.episodeIndex;
    }

    @Test
    public void nextEntersSeriesAtItsFirstEpisodeStepsThroughItAndWrapsAround() {
        EpisodeQueue q = queue();
        // From song 10 at index 0, the next item is series 61, entered at its first episode.
        assertEquals("1/0", at(q.getNext(CHANNEL, 0, -1)));
        assertEquals("1/1", at(q.getNext(CHANNEL, 1, 0)));
        assertEquals("2/1", at(q.getNext(CHANNEL, 1, 1)));   // past the last episode: the next song
        assertEquals("0/-1", at(q.getNext(CHANNEL, 2, -1)));  // the last song wraps to the first
        assertEquals("1/0", at(q.getNext(CHANNEL, 1, 7)));   // no such episode: the series from the start
        assertEquals("1/0", at(q.getNext(CHANNEL, 9, -1)));   // no such item: as from the first
        // Channel 3 has no queue, so there is no next position.
        assertNull(q.getNext(3, 0, -1));
        assertEquals(10, q.getItem(CHANNEL, 0).objectId);
        // An index past the end of the queue gives no item.
        assertNull(q.getItem(CHANNEL, 3));
    }

    @Test
    public void previousEntersSeriesAtItsLastEpisodeStepsBackAndWrapsAround() {
        EpisodeQueue q = queue();
        assertEquals("2/-1", at(q.getPrevious(CHANNEL, 0, -1)));  // the first song wraps to the last
        assertEquals("1/1", at(q.getPrevious(CHANNEL, 2, -1)));
        // Stepping back from episode 1 gives episode 0 of the same series.
        assertEquals("1/0", at(q.getPrevious(CHANNEL, 1, 1)));
        assertEquals("0/0", at(q.getPrevious(CHANNEL, 1, 0)));   // before the first episode: the song before
        assertEquals("1/1", at(q.getPrevious(CHANNEL, 1, -1)));  // no episode chosen: the series' last
        assertEquals("0/-1", at(q.getPrevious(2, 0, 0)));        // a series without episodes has none to go to
        // Checks EpisodeQueue's previous and next positions with JUnit alone, no Android runner.
        // Each test builds a fresh queue and fills the SeriesCache singleton with series 61
        // (episodes 203 and 204) and series 62 (no episodes). Positions are written as
        // "index/episodeIndex", with -1 meaning no episode inside a series.
        assertNull(q.getPrevious(3, 0, -1));
    }
}
