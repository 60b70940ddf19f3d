package com.telmevo.channel.cache;

import com.telmevo.channel.loader.PostCreator;
import com.telmevo.channel.loader.PostCreatorCallback;

/**
 * 评论回复请求回调。
 */

class CommentRequestListener implements PostCreatorCallback {
    /**
     * Passes outcomes to PostManager, which posts a ScoreResponse. No request map needs clearing.
     */
    final PostManager owner;
    CommentRequestListener(PostManager owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(PostCreator request) {
        owner.onCommentDone(request);
    }

    @Override
    public void onError(PostCreator request, int code, String reason) {
        owner.onCommentError(request, code, reason);
    }
}
