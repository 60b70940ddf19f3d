// Stand-in for the Youku player SDK's com.youku.player.base.YoukuPlayerView (no registry serves it).
// It shows nothing; it owns the stand-in player and receives its callbacks (subclasses override them).
package com.youku.player.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.plugin.MediaPlayerObserver;

public class YoukuPlayerView extends FrameLayout implements MediaPlayerObserver {

    public YoukuPlayerView(Context context) {
        super(context);
    }

    public YoukuPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YoukuPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Creates the player, hands its delegate to the activity and calls onInitializationSuccess. */
    public void initialize(YoukuBasePlayerActivity activity) {
        MediaPlayerDelegate delegate = new MediaPlayerDelegate(this);
        activity.mediaPlayerDelegate = delegate;
        activity.onInitializationSuccess(new YoukuPlayer(delegate));
    }

    @Override
    public void onLoadingListener() {
    }

    @Override
    public void onLoadedListener() {
    }

    @Override
    public void OnPreparedListener() {
    }

    @Override
    public void OnSeekCompleteListener() {
    }

    @Override
    public void OnTimeoutListener() {
    }

    @Override
    public void OnVideoSizeChangedListener(int width, int height) {
    }

    @Override
    public void onBufferingUpdateListener(int percent) {
    }

    @Override
    public void OnCurrentPositionChangeListener(int currentPosition) {
    }

    @Override
    public void onCompletionListener() {
    }

    @Override
    public boolean onErrorListener(int what, int extra) {
        return false;
    }

    @Override
    public void onNotifyChangeVideoQuality() {
    }

    @Override
    public void onRealVideoStarted() {
    }
}
