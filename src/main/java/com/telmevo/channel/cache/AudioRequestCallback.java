/*
 * Adapts ResourceLoadCallback to AudioManager's own methods, so each audio load result reaches the
 * manager that made the request.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.loader.ResourceLoadCallback;
import com.telmevo.channel.loader.ResourceLoadTask;

/**
 * Relays ResourceLoadTask completion and errors to the AudioManager given at construction, without
 * inspecting the task itself.
 */
class AudioRequestCallback implements ResourceLoadCallback {
    final AudioManager owner;

    AudioRequestCallback(AudioManager audioManager) {
        this.owner = audioManager;
    }

    @Override
    public void onComplete(ResourceLoadTask task) {
        this.owner.onAudioFetched(task);
    }

    @Override
    public void onError(ResourceLoadTask task, int errorCode, String errorMessage) {
        // errorCode and errorMessage are passed on unchanged, together with the failed task.
        this.owner.onAudioFailed(task, errorCode, errorMessage);
    }
}
