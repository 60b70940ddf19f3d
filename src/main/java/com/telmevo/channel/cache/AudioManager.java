/*
 * Caches audio holders by id and tracks one load task per id. fetchAudio starts a ResourceLoadTask
 * for an id that is neither cached nor pending. onAudioFetched and onAudioFailed clear the pending
 * entry and post a MediaResultEvent for that audio id. The cache itself is filled only by
 * updateAudios, not by the fetch path.
 */
package com.telmevo.channel.cache;

import de.greenrobot.event.EventBus;

import com.telmevo.channel.entity.AudioHolder;
import com.telmevo.channel.event.MediaResultEvent;
import com.telmevo.channel.flags.ContentType;
import com.telmevo.channel.loader.ResourceKey;
import com.telmevo.channel.loader.ResourceLoadTask;
import com.telmevo.channel.model.Audio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioManager {
    private static AudioManager instance = new AudioManager();
    private Map<Long, AudioHolder> audios = new HashMap<>();
    private Map<Long, ResourceLoadTask> pendingRequests = new HashMap<>();

    public static AudioManager getInstance() {
        return instance;
    }

    /**
     * Only the first key is read, since fetchAudio builds each task with exactly one key; with no
     * keys nothing is posted and the pending entry stays.
     */
    void onAudioFetched(ResourceLoadTask task) {
        List<ResourceKey> keys = task.getKeys();
        if (keys.size() > 0) {
            // audio received
            long id = keys.get(0).id;
            pendingRequests.remove(id);
            MediaResultEvent result = new MediaResultEvent(
                    0, "",
                    0, ContentType.AUDIO.getCode(), id);
            EventBus.getDefault().post(result);
        }
    }

    /**
     * Same as onAudioFetched, but the event carries the loader's code and message.
     */
    final void onAudioFailed(ResourceLoadTask task, int code, String message) {
        List<ResourceKey> keys = task.getKeys();
        if (keys.size() > 0) {
            long id = keys.get(0).id;
            pendingRequests.remove(id);
            MediaResultEvent result = new MediaResultEvent(code, message,
                    0, ContentType.AUDIO.getCode(), id);
            EventBus.getDefault().post(result);
        }
    }

    /**
     * Returns 0 when the id is cached and -1 when the task fails to start. It returns 1 otherwise,
     * including when a request for the id is already pending, so callers wait for the
     * MediaResultEvent.
     */
    public int fetchAudio(String query, long id) {
        int ret = 1;
        AudioHolder current = audios.get(id);
        if (current != null) {
            // already in cache, ignore
            ret = 0;
        } else if (!pendingRequests.containsKey(id)) {
            // no pending request outstanding
            List<ResourceKey> keys = new ArrayList<>();
            keys.add(new ResourceKey(ContentType.AUDIO.getCode(), id));
            ResourceLoadTask task = new ResourceLoadTask(
                    query, keys,
                    new AudioRequestCallback(this), true);
            if (task.start() < 0) {
                ret = -1;
            } else {
                // Recorded only after a successful start, so the next call can retry after a
                // failed start.
                pendingRequests.put(id, task);
            }
        }
        return ret;
    }

    public AudioHolder getAudio(long id) {
        return audios.get(id);
    }

    /**
     * Null or empty maps are ignored; an existing holder keeps its identity and only its audio is
     * replaced.
     */
    public void updateAudios(Map<Long, Audio> audioMap) {
        if (audioMap != null && audioMap.size() > 0) {
            for (Long key : audioMap.keySet()) {
                Audio audio = audioMap.get(key);
                AudioHolder holder = audios.get(key);
                if (holder == null) {
                    // first time this audio comes, create new holder
                    holder = new AudioHolder();
                    holder.setAudio(audio);
                    audios.put(key, holder);
                } else {
                    // update existing holder
                    holder.setAudio(audio);
                }
            }
        }
    }
}
