// Stand-in for the Youku player SDK's com.youku.player.base.YoukuPlayer (no registry serves it).
package com.youku.player.base;

import com.youku.player.plugin.MediaPlayerDelegate;

public class YoukuPlayer {
    private final MediaPlayerDelegate mMediaPlayerDelegate;

    YoukuPlayer(MediaPlayerDelegate delegate) {
        this.mMediaPlayerDelegate = delegate;
    }

    /** vid: a Youku video id (or page URL, as the app passes) */
    public void playVideo(String vid) {
        mMediaPlayerDelegate.playVideo(vid);
    }

    public MediaPlayerDelegate getmMediaPlayerDelegate() {
        return mMediaPlayerDelegate;
    }
}
