/*
 * Keeps offline game holders in memory by id and starts at most one load task per uncached id.
 * requestGame checks the cache, then the pending map, and only then starts a ResourceLoadTask
 * whose callback routes back to dispatchSuccess or dispatchError. Both of those remove the pending
 * entry for the task's first key and post a MediaResultEvent on the default EventBus. updateGames
 * fills or refreshes the cache from a map of games, and callers share one instance through
 * getInstance.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.entity.OfflineGameHolder;
import com.telmevo.channel.event.MediaResultEvent;
import com.telmevo.channel.flags.ContentType;
import com.telmevo.channel.loader.ResourceKey;
import com.telmevo.channel.loader.ResourceLoadCallback;
import com.telmevo.channel.loader.ResourceLoadTask;
import com.telmevo.channel.model.OfflineGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OfflineGameManager {
    private static OfflineGameManager instance = new OfflineGameManager();
    /**
     * Game id to holder; entries are only added or refreshed by updateGames, and nothing in this
     * class removes them.
     */
    private Map<Long, OfflineGameHolder> caches = new HashMap<Long, OfflineGameHolder>();
    /**
     * Game id to its running load task; an entry exists from a successful start in requestGame
     * until the matching dispatch removes it, and while present it blocks a second start for that
     * id.
     */
    private Map<Long, ResourceLoadTask> pendingTasks = new HashMap<Long, ResourceLoadTask>();

    public static OfflineGameManager getInstance() {
        return instance;
    }

    /**
     * Only the first key is used, matching requestGame, which builds one-key tasks; a task with no
     * keys posts nothing and leaves the pending map unchanged.
     */
    void dispatchSuccess(ResourceLoadTask task) {
        List<ResourceKey> keys = task.getKeys();
        ResourceKey key = null;
        if (keys.size() > 0) {
            key = keys.get(0);
            pendingTasks.remove(key.id);
            // Code 0 with an empty message marks success; the event carries the offline-game
            // content type code and the game id.
            MediaResultEvent event = new MediaResultEvent(0, "", 0, ContentType.OFFLINE_GAME.getCode(), key.id);
            // post the result on the shared event bus
            de.greenrobot.event.EventBus.getDefault().post(event);
        }
    }

    final void dispatchError(ResourceLoadTask task, int errorCode, String errorDesc) {
        List<ResourceKey> keys = task.getKeys();
        ResourceKey key = null;
        if (keys.size() > 0) {
            key = keys.get(0);
            pendingTasks.remove(key.id);
            // Same event shape as on success, but with the loader's error code and description in
            // place of 0 and the empty message.
            MediaResultEvent event = new MediaResultEvent(errorCode, errorDesc, 0, ContentType.OFFLINE_GAME.getCode(), key.id);
            de.greenrobot.event.EventBus.getDefault().post(event);
        }
    }


    /**
     * Returns 0 when the game is already cached, -1 when the load task could not be started,
     * and 1 otherwise (load started or already pending).
     */
    public int requestGame(String requestId, long gameId) {
        // Starts as 1, so a game that is already pending falls through both branches and reports 1
        // without starting a second task.
        int code = 1;
        // A cached holder wins even if a task for the same id is still pending.
        if (caches.get(gameId) != null) {
            code = 0;
        } else if (!pendingTasks.containsKey(gameId)){
            List<ResourceKey> keys = new ArrayList<ResourceKey>();
            keys.add(new ResourceKey(ContentType.OFFLINE_GAME.getCode(), gameId));
            ResourceLoadCallback callback = new OfflineGameCallback(this);
            ResourceLoadTask task = new ResourceLoadTask(requestId, keys, callback, true);
            int ret = task.start();
            // On a negative start result the id is not recorded as pending, so a later call for
            // the same game can try again.
            if (ret < 0) {
                code = -1;
            } else {
                pendingTasks.put(gameId, task);
            }
        }
        return code;
    }

    public OfflineGameHolder getCache(long id) {
        return caches.get(id);
    }

    /**
     * A null or empty map does nothing. Existing holders are reused so references returned earlier
     * by getCache see the new game; ids absent from the map keep their old holder.
     */
    public void updateGames(Map<Long, OfflineGame> games) {
        if (games != null && games.size() > 0) {
            Set<Long> ids = games.keySet();
            for (Long id : ids) {
                OfflineGame game = games.get(id);
                OfflineGameHolder holder = caches.get(id);
                if (holder == null) {
                    holder = new OfflineGameHolder();
                    holder.setOfflineGame(game);
                    caches.put(id, holder);
                } else {
                    holder.setOfflineGame(game);
                }
            }
        }
    }
}
