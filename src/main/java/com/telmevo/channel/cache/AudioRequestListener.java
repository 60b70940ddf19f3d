package com.telmevo.channel.cache;

import com.telmevo.channel.loader.PostThreadLoader;
import com.telmevo.channel.loader.PostThreadLoaderCallback;

/**
 * 转接音频请求的响应输出。
 */

class AudioRequestListener implements PostThreadLoaderCallback {
    /**
     * Passes loader outcomes to PostManager, which clears the pending audio entry and posts the
     * result.
     */
    final PostManager owner;
    AudioRequestListener(PostManager owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(PostThreadLoader request) {
        owner.onAudioDone(request);
    }

    @Override
    public void onError(PostThreadLoader request, int code, String reason) {
        owner.onAudioError(request, code, reason);
    }
}
