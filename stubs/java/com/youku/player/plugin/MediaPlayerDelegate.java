// Stand-in for the Youku player SDK's com.youku.player.plugin.MediaPlayerDelegate (no registry serves
// it). No video is decoded: it keeps the play/pause state and position and reports to the observer.
package com.youku.player.plugin;

import android.os.Handler;
import android.os.Looper;

public class MediaPlayerDelegate {
    private final MediaPlayerObserver observer;
    private String videoId;
    private boolean playing = false;
    private int position = 0;

    public MediaPlayerDelegate(MediaPlayerObserver observer) {
        this.observer = observer;
    }

    /**
     * Starts the stand-in playback of vid: onLoadingListener now, then OnPreparedListener,
     * onLoadedListener and onRealVideoStarted from the main thread's queue.
     */
    public void playVideo(String vid) {
        videoId = vid;
        position = 0;
        playing = true;
        observer.onLoadingListener();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                observer.OnPreparedListener();
                observer.onLoadedListener();
                observer.onRealVideoStarted();
            }
        });
    }

    /** Stand-in only: the id given to the last playVideo. */
    public String getVideoId() {
        return videoId;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        playing = videoId != null;
    }

    public void pause() {
        playing = false;
    }

    /** ms; 0 as no real video is known */
    public int getDuration() {
        return 0;
    }

    public int getCurrentPosition() {
        return position;
    }

    public void seekTo(int msec) {
        position = msec;
        observer.OnSeekCompleteListener();
        observer.OnCurrentPositionChangeListener(position);
    }
}
