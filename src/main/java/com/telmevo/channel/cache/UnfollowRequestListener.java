/*
 * Ignores both outcomes of an unlike request sent by PostManager.unlikePost, so a failure neither
 * posts an event nor restores the cached like flag.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.loader.FlagUpdater;
import com.telmevo.channel.loader.FlagUpdaterCallback;

/**
 * Unfollow请求响应器，如果出错返回也不做什么恢复工作。
 */

class UnfollowRequestListener implements FlagUpdaterCallback {
    final PostManager owner;

    UnfollowRequestListener(PostManager owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(FlagUpdater request) {
        // do nothing
    }

    @Override
    public void onError(FlagUpdater request, int code, String reason) {
        // do nothing
    }
}
