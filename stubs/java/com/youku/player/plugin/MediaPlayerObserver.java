// Stand-in for the Youku player SDK's com.youku.player.plugin.MediaPlayerObserver (no registry serves it).
package com.youku.player.plugin;

public interface MediaPlayerObserver {
    void onLoadingListener();

    void onLoadedListener();

    void OnPreparedListener();

    void OnSeekCompleteListener();

    void OnTimeoutListener();

    void OnVideoSizeChangedListener(int width, int height);

    void onBufferingUpdateListener(int percent);

    void OnCurrentPositionChangeListener(int currentPosition);

    void onCompletionListener();

    boolean onErrorListener(int what, int extra);

    void onNotifyChangeVideoQuality();

    void onRealVideoStarted();
}
