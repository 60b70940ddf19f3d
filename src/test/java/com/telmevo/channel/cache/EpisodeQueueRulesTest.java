/*
 * Checks EpisodeQueue's next and previous steps over channel 1. A position is an item index plus
 * an episode index, and -1 is the episode index of a single item. The series' episode ids come
 * from SeriesCache, so fill() sets both the queue and the cache before each test.
 */
package com.telmevo.channel.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telmevo.channel.model.Series;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/**
 * The player's next/previous rules over a channel queue of two single items and one two-episode
 * series ([201, 202, 61:[203, 204]], like channel 1), wrapping at both ends.
 */
public class EpisodeQueueRulesTest {
    EpisodeQueue queue = new EpisodeQueue();

    @Before
    public void fill() {
        // The boolean in QueueItem marks 61 as a series; 201 and 202 are single items.
        queue.setQueue(1, Arrays.asList(new QueueItem(201, false), new QueueItem(202, false), new QueueItem(61, true)));
        // SeriesCache is reached through getInstance(), so this fills shared state rather than a
        // per-test object.
        SeriesCache.getInstance().update(Collections.singletonMap(61L, new Series(61L)),
                Collections.singletonMap(61L, Arrays.asList(203L, 204L)));
    }

    /**
     * Shows a position as index:episodeIndex; the series' second episode, for example, reads 2:1.
     */
    static String at(PlaybackPosition p) {
        return p.index + ":" + p.episodeIndex;
    }

    @Test
    public void nextStepsThroughEpisodesAndWraps() {
        assertEquals("1:-1", at(queue.getNext(1, 0, -1)));
        assertEquals("2:0", at(queue.getNext(1, 1, -1))); // a series starts at its first episode
        assertEquals("2:1", at(queue.getNext(1, 2, 0)));
        assertEquals("0:1", at(queue.getNext(1, 2, 1))); // last episode: wraps to the first item
        assertEquals("2:0", at(queue.getNext(1, 2, 5))); // bad episode: the series restarts
        assertEquals("1:-1", at(queue.getNext(1, 9, -1))); // bad index: from the first item
        assertNull(queue.getNext(2, 0, -1)); // no queue for that channel
    }

    @Test
    public void previousStepsBackIntoLastEpisodeAndWraps() {
        assertEquals("2:1", at(queue.getPrevious(1, 0, -1))); // wraps into the series' last episode
        assertEquals("2:0", at(queue.getPrevious(1, 2, 1)));
        assertEquals("1:0", at(queue.getPrevious(1, 2, 0)));
        assertEquals("2:1", at(queue.getPrevious(1, 2, -1)));
        assertEquals("0:-1", at(queue.getPrevious(1, 1, -1)));
        // The size counts queue items, not episodes: three, though the series holds two.
        assertEquals(3, queue.getQueueSize(1));
        assertEquals(0, queue.loadQueue(null, 1)); // a held queue is not loaded again
    }
}
