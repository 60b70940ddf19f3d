// Stand-in for the Youku player SDK's com.youku.player.plugin.MediaPlayerDelegate (no registry serves
// it). No video is decoded: it asks the Youku open API (telmevo.youku.url) for the video's length, keeps the
// play/pause state and position and reports to the observer.
package com.youku.player.plugin;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MediaPlayerDelegate {
    private final MediaPlayerObserver observer;
    private String videoId;
    private boolean playing = false;
    private int position = 0;
    private int duration = 0;

    public MediaPlayerDelegate(MediaPlayerObserver observer) {
        this.observer = observer;
    }

    /**
     * Starts the stand-in playback of vid: onLoadingListener now; once the open API knows the video,
     * OnPreparedListener, onLoadedListener and onRealVideoStarted on the main thread, else onErrorListener.
     */
    public void playVideo(final String vid) {
        videoId = vid;
        position = 0;
        duration = 0;
        playing = true;
        observer.onLoadingListener();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int ms = lookUpDuration(vid);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ms < 0) {
                            playing = false;
                            observer.onErrorListener(1, -1004);  // MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO
                            return;
                        }
                        duration = ms;
                        observer.OnPreparedListener();
                        observer.onLoadedListener();
                        observer.onRealVideoStarted();
                    }
                });
            }
        }).start();
    }

    /** The video's length in ms from videos/show.json, or -1 when the API does not know it. */
    static int lookUpDuration(String vid) {
        try {
            URL url = new URL(System.getProperty("telmevo.youku.url", "https://openapi.youku.com")
                    + "/v2/videos/show.json?client_id=youku-player&video_id=" + vid);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            if (c.getResponseCode() != 200) return -1;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = c.getInputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            in.close();
            return (int) (new JSONObject(body.toString("UTF-8")).getDouble("duration") * 1000);
        } catch (Exception e) {
            return -1;
        }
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

    /** ms; 0 until the open API has given the video's length */
    public int getDuration() {
        return duration;
    }

    /**
     * The position changes only through seekTo and stays put while playing. onCompletionListener,
     * OnTimeoutListener and onBufferingUpdateListener are never sent, where a real player advances
     * the position and reports buffering and completion.
     */
    public int getCurrentPosition() {
        return position;
    }

    public void seekTo(int msec) {
        position = msec;
        observer.OnSeekCompleteListener();
        observer.OnCurrentPositionChangeListener(position);
    }
}
