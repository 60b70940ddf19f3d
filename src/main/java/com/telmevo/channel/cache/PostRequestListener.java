package com.telmevo.channel.cache;

import com.telmevo.channel.loader.PostIndexLoader;
import com.telmevo.channel.loader.PostIndexLoaderListener;

/**
 * 信息请求的响应器，用于截获加载完成的事件。
 */

class PostRequestListener implements PostIndexLoaderListener {
    /**
     * Passes the loaded count to onRequestDone, which reports it in the ToggleResponse. Errors
     * report count 0.
     */
    final PostManager owner;
    PostRequestListener(PostManager owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(PostIndexLoader request, int count) {
        owner.onRequestDone(request, count);
    }

    @Override
    public void onError(PostIndexLoader request, int code, String reason) {
        owner.onRequestError(request, code, reason);
    }
}
