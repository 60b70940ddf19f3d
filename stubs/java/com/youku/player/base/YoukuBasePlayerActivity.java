// Stand-in for the Youku player SDK's com.youku.player.base.YoukuBasePlayerActivity (no registry
// serves it). A YoukuPlayerView in its layout calls initialize(this) to set up the player.
package com.youku.player.base;

import android.app.Activity;

import com.youku.player.plugin.MediaPlayerDelegate;

public abstract class YoukuBasePlayerActivity extends Activity {
    MediaPlayerDelegate mediaPlayerDelegate;
    private boolean pluginsAdded = false;

    /** Called by YoukuPlayerView.initialize once the player exists. */
    public abstract void onInitializationSuccess(YoukuPlayer player);

    public abstract void onFullscreenListener();

    public abstract void onSmallscreenListener();

    public abstract void setPadHorizontalLayout();

    /** null until a YoukuPlayerView has been initialized with this activity */
    public MediaPlayerDelegate getMediaPlayerDelegate() {
        return mediaPlayerDelegate;
    }

    /** The stand-in has no plugin views (controls, ads); it only records the call. */
    public void addPlugins() {
        pluginsAdded = true;
    }

    /** Stand-in only: whether addPlugins() has run. */
    public boolean isPluginsAdded() {
        return pluginsAdded;
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayerDelegate != null) {
            mediaPlayerDelegate.pause();
        }
        super.onDestroy();
    }
}
