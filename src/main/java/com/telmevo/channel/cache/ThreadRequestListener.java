/*
 * Adapts PostThreadLoaderCallback to PostManager: onComplete becomes onThreadDone and onError
 * becomes onThreadError, passing the loader, code and reason through.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.loader.PostThreadLoader;
import com.telmevo.channel.loader.PostThreadLoaderCallback;

/**
 * 转接帖子线程请求的响应输出。
 */

class ThreadRequestListener implements PostThreadLoaderCallback {
    /**
     * Passes loader outcomes to PostManager, which clears the pending thread entry and posts the
     * result.
     */
    final PostManager owner;
    ThreadRequestListener(PostManager owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(PostThreadLoader request) {
        owner.onThreadDone(request);
    }

    @Override
    public void onError(PostThreadLoader request, int code, String reason) {
        // The code is not handled here; errors reach PostManager with the same loader instance.
        owner.onThreadError(request, code, reason);
    }
}
