/*
 * Maps SinglePostLoaderCallback onto PostManager's group methods: completion calls onGroupDone and
 * errors call onGroupError.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.loader.SinglePostLoader;
import com.telmevo.channel.loader.SinglePostLoaderCallback;

/**
 * Relays each SinglePostLoader outcome, unchanged, to the PostManager given at construction; it
 * keeps no state of its own.
 */
class SinglePostRequestListener implements SinglePostLoaderCallback {
    final PostManager owner;

    SinglePostRequestListener(PostManager postManager) {
        this.owner = postManager;
    }

    @Override
    public void onComplete(SinglePostLoader loader) {
        this.owner.onGroupDone(loader);
    }

    @Override
    public void onError(SinglePostLoader loader, int errorCode, String errorMessage) {
        // The loader is passed along with the error, so the manager knows which load failed.
        this.owner.onGroupError(loader, errorCode, errorMessage);
    }
}
