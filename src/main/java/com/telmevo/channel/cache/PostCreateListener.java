/*
 * Bridges PostCreator results to PostManager: onComplete goes to onPostCreated and onError to
 * onPostCreateError, with the arguments unchanged.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.loader.PostCreator;
import com.telmevo.channel.loader.PostCreatorCallback;

/**
 * 发帖请求回调。
 */

class PostCreateListener implements PostCreatorCallback {
    /**
     * Passes outcomes to PostManager, which posts a PostCreateResponse. No request map needs clearing.
     */
    final PostManager owner;
    PostCreateListener(PostManager owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(PostCreator request) {
        // The finished PostCreator itself is passed on, giving PostManager that request.
        owner.onPostCreated(request);
    }

    @Override
    public void onError(PostCreator request, int code, String reason) {
        owner.onPostCreateError(request, code, reason);
    }
}
