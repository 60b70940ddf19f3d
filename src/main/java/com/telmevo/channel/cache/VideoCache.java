/*
 * Caches videos by id in VideoHolders and fetches missing ones one at a time. requestVideo starts
 * a ResourceLoadTask with a single video key; VideoRequestCallback sends its result to
 * onRequestSucceeded or onRequestFailed, which clear the pending entry and post a MediaResultEvent
 * of the video type. putVideo and putVideos fill the cache, reusing an existing holder for a known
 * id.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.event.MediaResultEvent;
import com.telmevo.channel.entity.VideoHolder;
import com.telmevo.channel.loader.ResourceKey;
import com.telmevo.channel.loader.ResourceLoadTask;
import com.telmevo.channel.model.Video;
import com.telmevo.channel.flags.ContentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCache {
    private Map<Long, VideoHolder> videos;
    /**
     * Tasks in flight keyed by video id, added after a successful start and removed by either
     * callback.
     */
    private Map<Long, ResourceLoadTask> pendingRequests;
    private static VideoCache instance = new VideoCache();

    public VideoCache() {
        videos = new HashMap<>();
        pendingRequests = new HashMap<>();
    }

    public static VideoCache getInstance() {
        return instance;
    }

    void onRequestSucceeded(ResourceLoadTask task) {
        List<ResourceKey> keys = task.getKeys();
        // requestVideo builds each task with one key, so the first key's id is the video id; with
        // no keys nothing is removed or posted.
        if (keys.size() > 0) {
            long vId = keys.get(0).id;
            pendingRequests.remove(vId);
            MediaResultEvent event = new MediaResultEvent(0, "", 0, ContentType.VIDEO.getCode(), vId);
            de.greenrobot.event.EventBus.getDefault().post(event);
        }
    }

    final void onRequestFailed(ResourceLoadTask task, int errorCode, String errorMessage) {
        List<ResourceKey> keys = task.getKeys();
        if (keys.size() > 0) {
            long vId = keys.get(0).id;
            pendingRequests.remove(vId);
            MediaResultEvent event = new MediaResultEvent(errorCode, errorMessage, 0, ContentType.VIDEO.getCode(), vId);
            de.greenrobot.event.EventBus.getDefault().post(event);
        }
    }

    public int requestVideo(String token, long videoId) {
        // Returns 0 when the video is already cached, 1 when a request is pending or was just
        // started, and -1 when the task fails to start.
        if (videos.get(videoId) != null) {
            return 0;
        }
        if (pendingRequests.containsKey(videoId)) {
            return 1;
        }
        List<ResourceKey> keys = new ArrayList<>();
        ResourceKey key = new ResourceKey(ContentType.VIDEO.getCode(), videoId);
        keys.add(key);
        VideoRequestCallback listener = new VideoRequestCallback(this);
        ResourceLoadTask task = new ResourceLoadTask(token, keys, listener, true);
        int status = task.start();
        if (status < 0) {
            return -1;
        }
        pendingRequests.put(videoId, task);
        return 1;
    }

    public VideoHolder getVideo(long videoId) {
        return videos.get(videoId);
    }

    public void putVideo(Video video) {
        if (video != null) {
            // A known id keeps its holder and only swaps the video, so code holding the holder
            // sees the new value.
            VideoHolder holder = videos.get(video.getId());
            if (holder == null) {
                holder = new VideoHolder();
                holder.setVideo(video);
                videos.put(video.getId(), holder);
            } else {
                holder.setVideo(video);
            }
        }
    }

    public void putVideos(Map<Long, Video> videoMap) {
        if (videoMap == null || videoMap.size() == 0) return;
        // Entries are keyed by the map key, not by the video's own id as in putVideo.
        for (Long id : videoMap.keySet()) {
            Video v = videoMap.get(id);
            VideoHolder holder = videos.get(id);
            if (holder == null) {
                holder = new VideoHolder();
                holder.setVideo(v);
                videos.put(id, holder);
            } else {
                holder.setVideo(v);
            }
        }
    }
}
