/*
 * Keeps a playback queue of QueueItems per channel and computes moves through it. startQueueLoad
 * reads the channel's content type from ChannelCache and starts a SeriesLoader; QueueLoadCallback
 * routes its result to onQueueLoaded or onQueueLoadFailed, which clear the pending entry and post
 * a QueueLoadEvent. Queue contents are stored through setQueue. getNext, getPrevious and getRandom
 * wrap around the queue ends and step through the episodes of multi-episode items.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.event.QueueLoadEvent;
import com.telmevo.channel.entity.ChannelHolder;
import com.telmevo.channel.loader.SeriesLoader;
import com.telmevo.channel.loader.SeriesLoaderListener;
import com.telmevo.channel.flags.ContentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Holds playback queues keyed by channel id. Multi-episode items take their episode counts from
 * SeriesCache, so an uncached series counts as zero episodes.
 */
public class EpisodeQueue {
    private Map<Long, List<QueueItem>> queues;
    /**
     * Loads in flight by channel id; an entry is added only when startQuery returns a non-negative
     * status and is removed by either callback.
     */
    private Map<Long, SeriesLoader> pendingLoads;
    private static EpisodeQueue instance = new EpisodeQueue();

    public EpisodeQueue() {
        queues = new HashMap<>();
        pendingLoads = new HashMap<>();
    }

    public static EpisodeQueue getInstance() {
        return instance;
    }

    void onQueueLoaded(SeriesLoader loader) {
        pendingLoads.remove(loader.getChannelId());
        // Carries the loader's request id, the same value startQueueLoad returns for this channel
        // while the load is pending.
        QueueLoadEvent response = new QueueLoadEvent(0, "", loader.getRequestId(), loader.getChannelId());
        de.greenrobot.event.EventBus.getDefault().post(response);
    }

    void onQueueLoadFailed(SeriesLoader loader, int errorCode, String errorMessage) {
        pendingLoads.remove(loader.getChannelId());
        QueueLoadEvent response = new QueueLoadEvent(errorCode, errorMessage, loader.getRequestId(), loader.getChannelId());
        de.greenrobot.event.EventBus.getDefault().post(response);
    }

    public int getQueueSize(long channelId) {
        List<QueueItem> list = queues.get(channelId);
        return list == null ? 0 : list.size();
    }

    public int loadQueue(String token, long channelId) {
        // Returns 0 once the channel has any queue, even an empty one left by setQueue with no
        // items; otherwise defers to startQueueLoad.
        if (queues.containsKey(channelId)) return 0;
        return startQueueLoad(token, channelId);
    }

    public QueueItem getItem(long channelId, int queueIndex) {
        List<QueueItem> list = queues.get(channelId);
        if (list == null) {
            return null;
        }
        // Null when the index lies outside 0..size-1.
        return (queueIndex < 0 || queueIndex >= list.size()) ? null : list.get(queueIndex);
    }

    // Steps back one episode, or to the last episode of the previous queue item, wrapping around.
    public PlaybackPosition getPrevious(long channelId, int queueIndex, int seriesIndex) {
        int targetEpisode;
        PlaybackPosition position = null;
        List<QueueItem> queue = queues.get(channelId);
        if (queue == null || queue.size() == 0) return position;
        int queueSize = queue.size();
        int targetIndex = queueIndex;
        // An out-of-range index falls back to the last item, so a start of -1 steps back from the
        // queue's end.
        if (queueIndex < 0 || queueIndex >= queueSize) {
            targetIndex = queueSize - 1;
        }
        QueueItem targetItem = queue.get(targetIndex);
        int targetEpisode2;
        if (targetItem.multiEpisode) {
            int epCount = SeriesCache.getInstance().getEpisodeCount(targetItem.objectId);
            // With the episode out of range the item's last episode is chosen; for an uncached
            // series epCount is 0, so the result is episode -1 on the same item.
            if (seriesIndex < 0 || seriesIndex >= epCount) {
                position = new PlaybackPosition(targetIndex, epCount - 1);
            } else if (seriesIndex != 0) {
                position = new PlaybackPosition(targetIndex, seriesIndex - 1);
            } else {
                // Adding queueSize before the remainder keeps the index non-negative: from item 0
                // of 3 it wraps to (0 + 3 - 1) % 3 = 2.
                int nextQueueIndex = (targetIndex + queueSize - 1) % queueSize;
                QueueItem nextItem = queue.get(nextQueueIndex);
                if (nextItem.multiEpisode) {
                    int seriesCount = SeriesCache.getInstance().getEpisodeCount(nextItem.objectId);
                    // A multi-episode previous item with a cached series is entered at its last
                    // episode; otherwise the incoming episode index passes through unchanged.
                    if (seriesCount > 0) {
                        targetEpisode2 = seriesCount - 1;
                    } else {
                        targetEpisode2 = seriesIndex;
                    }
                } else {
                    targetEpisode2 = seriesIndex;
                }
                position = new PlaybackPosition(nextQueueIndex, targetEpisode2);
            }
        } else {
            // A single-episode item always moves to the previous queue item, with the episode
            // chosen the same way as above.
            int nextQueueIndex = (targetIndex + queueSize - 1) % queueSize;
            QueueItem nextItem = queue.get(nextQueueIndex);
            if (nextItem.multiEpisode) {
                int seriesCount = SeriesCache.getInstance().getEpisodeCount(nextItem.objectId);
                if (seriesCount > 0) {
                    targetEpisode = seriesCount - 1;
                } else {
                    targetEpisode = seriesIndex;
                }
            } else {
                targetEpisode = seriesIndex;
            }
            position = new PlaybackPosition(nextQueueIndex, targetEpisode);
        }
        return position;
    }

    public void setQueue(long channelId, List<QueueItem> queueItems) {
        List<QueueItem> targetList = queues.get(channelId);
        // An existing list is cleared and refilled rather than replaced; items are copied in, so
        // later changes to the caller's list do not reach the queue.
        if (targetList == null) {
            targetList = new ArrayList<>();
            queues.put(channelId, targetList);
        } else {
            targetList.clear();
        }
        if (queueItems != null && queueItems.size() > 0) {
            targetList.addAll(queueItems);
        }
    }

    /**
     * While a load for the channel is pending, returns that loader's request id instead of starting
     * another. Returns -1 when the channel is not cached, has no content type or has the NONE
     * type.
     */
    public int startQueueLoad(String token, long channelId) {
        if (pendingLoads.containsKey(channelId)) {
            return pendingLoads.get(channelId).getRequestId();
        }
        ChannelHolder holder = ChannelCache.getInstance().getChannel(channelId);
        if (holder == null || holder.getChannel() == null || holder.getChannel().getType() == null || holder.getChannel().getType().equals(ContentType.NONE.getCode())) {
            return -1;
        }
        SeriesLoaderListener listener = new QueueLoadCallback(this);
        SeriesLoader seriesLoader = new SeriesLoader(token, channelId, holder.getChannel().getType(), listener);
        int status = seriesLoader.startQuery();
        // Any negative start status becomes -1; a non-negative one is returned as is and marks the
        // load pending.
        if (status < 0) {
            status = -1;
        } else {
            pendingLoads.put(channelId, seriesLoader);
        }
        return status;
    }

    public PlaybackPosition getRandom(long channelId) {
        PlaybackPosition position = null;
        int seriesEpisode = -1;
        List<QueueItem> queue = queues.get(channelId);
        if (queue == null || queue.size() == 0) return position;
        // The index is uniform over 0..size-1, from a new Random on each call.
        int queueIndex = new Random().nextInt(queue.size());
        QueueItem item = queue.get(queueIndex);
        if (item.multiEpisode) {
            int epCount = SeriesCache.getInstance().getEpisodeCount(item.objectId);
            // Only a multi-episode item with a non-empty cached series gets a random episode;
            // every other pick returns episode -1.
            if (epCount > 0) {
                seriesEpisode = new Random().nextInt(epCount);
            }
        }
        return new PlaybackPosition(queueIndex, seriesEpisode);
    }

    // Steps forward one episode, or to the next queue item, wrapping around.
    public PlaybackPosition getNext(long channelId, int queueIndex, int seriesIndex) {
        PlaybackPosition position = null;
        int nextSeriesIndex = 0;
        List<QueueItem> queue = queues.get(channelId);
        if (queue == null || queue.size() == 0) return position;
        int count = queue.size();
        int nextIndex = queueIndex;
        // An out-of-range index restarts at the first item.
        if (queueIndex < 0 || nextIndex >= count) {
            nextIndex = 0;
        }
        QueueItem item = queue.get(nextIndex);
        if (item.multiEpisode) {
            int epCount = SeriesCache.getInstance().getEpisodeCount(item.objectId);
            // Inside the range and short of the last episode, advance one episode; at the last
            // episode, move on to the next item.
            if (seriesIndex >= 0 && seriesIndex < epCount) {
                if (seriesIndex + 1 != epCount) {
                    position = new PlaybackPosition(nextIndex, seriesIndex + 1);
                } else {
                    // For example, from item 2 of 3 the next item is (2 + 1) % 3 = 0.
                    int nextQueueIndex = (nextIndex + 1) % count;
                    QueueItem nextItem = queue.get(nextQueueIndex);
                    // A multi-episode next item starts at episode 0; a single-episode one inherits
                    // the current episode index.
                    if (!nextItem.multiEpisode) {
                        nextSeriesIndex = seriesIndex;
                    }
                    position = new PlaybackPosition(nextQueueIndex, nextSeriesIndex);
                }
            } else {
                // An out-of-range episode, which is every index when the series is uncached,
                // restarts this item at episode 0.
                position = new PlaybackPosition(nextIndex, 0);
            }
        } else {
            int nextQueueIndex = (nextIndex + 1) % count;
            QueueItem nextItem = queue.get(nextQueueIndex);
            if (!nextItem.multiEpisode) {
                nextSeriesIndex = seriesIndex;
            }
            position = new PlaybackPosition(nextQueueIndex, nextSeriesIndex);
        }
        return position;
    }
}
