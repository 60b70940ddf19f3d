/*
 * Forwards list-load results to PostManager.onCurrentDone and onCurrentError, which drop results
 * from any loader that is no longer the current one.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.loader.PostListLoader;
import com.telmevo.channel.loader.PostListLoaderCallback;

/**
 * 组的请求处理器。
 */

class GroupRequestListener implements PostListLoaderCallback {
    final PostManager owner;

    GroupRequestListener(PostManager owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(PostListLoader request) {
        owner.onCurrentDone(request);
    }

    @Override
    public void onError(PostListLoader request, int code, String reason) {
        owner.onCurrentError(request, code, reason);
    }
}
