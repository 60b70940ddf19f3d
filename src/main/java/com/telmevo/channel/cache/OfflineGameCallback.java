/*
 * Adapts the loader's callback interface to OfflineGameManager: every completion or error of a
 * load task is forwarded unchanged to the manager. The manager then clears the pending entry and
 * posts a result event.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.loader.ResourceLoadCallback;
import com.telmevo.channel.loader.ResourceLoadTask;

class OfflineGameCallback implements ResourceLoadCallback {
    final OfflineGameManager manager;
    OfflineGameCallback(OfflineGameManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(ResourceLoadTask task) {
        manager.dispatchSuccess(task);
    }

    @Override
    public void onError(ResourceLoadTask task, int errCode, String errDesc) {
        manager.dispatchError(task, errCode, errDesc);
    }
}
