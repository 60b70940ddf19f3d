/*
 * Ignores both outcomes of a like request sent by PostManager.likePost: no event is posted and the
 * cached like flag is left as it is.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.loader.FlagUpdater;
import com.telmevo.channel.loader.FlagUpdaterCallback;

/**
 * Follow请求响应器，结果不做处理。
 */

class FollowRequestListener implements FlagUpdaterCallback {
    final PostManager owner;

    FollowRequestListener(PostManager owner) {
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
