/*
 * Player view that passes each playback callback on to an optional MediaPlayerObserver. Every
 * callback except the error one runs the base class first and then the observer, so the observer
 * sees state the player has already updated. With no observer set, the view behaves like the base
 * class.
 */
package com.telmevo.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.youku.player.base.YoukuPlayerView;
import com.youku.player.plugin.MediaPlayerObserver;

public class YoukuVideoView extends YoukuPlayerView {
    /**
     * Set through setObserver; null, the default, turns forwarding off.
     */
    private MediaPlayerObserver observer;

    public YoukuVideoView(Context context) {
        super(context);
    }

    public YoukuVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YoukuVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Position values go to the observer exactly as the base class received them.
     */
    @Override
    public void OnCurrentPositionChangeListener(int position) {
        super.OnCurrentPositionChangeListener(position);
        if (observer != null) {
            observer.OnCurrentPositionChangeListener(position);
        }
    }

    @Override
    public void OnPreparedListener() {
        super.OnPreparedListener();
        if (observer != null) {
            observer.OnPreparedListener();
        }
    }

    @Override
    public void OnSeekCompleteListener() {
        super.OnSeekCompleteListener();
        if (observer != null) {
            observer.OnSeekCompleteListener();
        }
    }

    @Override
    public void OnTimeoutListener() {
        super.OnTimeoutListener();
        if (observer != null) {
            observer.OnTimeoutListener();
        }
    }

    /**
     * Width and height are forwarded unchanged after the base class has handled the new size.
     */
    @Override
    public void OnVideoSizeChangedListener(int width, int height) {
        super.OnVideoSizeChangedListener(width, height);
        if (observer != null) {
            observer.OnVideoSizeChangedListener(width, height);
        }
    }

    @Override
    public void onBufferingUpdateListener(int percent) {
        super.onBufferingUpdateListener(percent);
        if (observer != null) {
            observer.onBufferingUpdateListener(percent);
        }
    }

    @Override
    public void onCompletionListener() {
        super.onCompletionListener();
        if (observer != null) {
            observer.onCompletionListener();
        }
    }

    /**
     * The observer is told first, and whatever it returns is not used; the returned flag comes
     * from the base class alone.
     */
    @Override
    public boolean onErrorListener(int what, int extra) {
        if (observer != null) {
            observer.onErrorListener(what, extra);
        }
        return super.onErrorListener(what, extra);
    }

    @Override
    public void onLoadedListener() {
        super.onLoadedListener();
        if (observer != null) {
            observer.onLoadedListener();
        }
    }

    @Override
    public void onLoadingListener() {
        super.onLoadingListener();
        if (observer != null) {
            observer.onLoadingListener();
        }
    }

    @Override
    public void onNotifyChangeVideoQuality() {
        super.onNotifyChangeVideoQuality();
        if (observer != null) {
            observer.onNotifyChangeVideoQuality();
        }
    }

    @Override
    public void onRealVideoStarted() {
        super.onRealVideoStarted();
        if (observer != null) {
            observer.onRealVideoStarted();
        }
    }

    /**
     * Replaces any earlier observer; pass null to stop forwarding.
     */
    public void setObserver(MediaPlayerObserver observer) {
        this.observer = observer;
    }
}
