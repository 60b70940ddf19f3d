/*
 * Plays one Youku video chosen by a cached object id. onCreate takes the id from saved state or
 * the launching intent, loads the title and Youku video id from VideoCache, and only on success
 * wires the controls and initializes the player view. The MediaPlayerObserver callbacks then drive
 * the loading spinner, overlay color, play/pause icon, time labels and seek bar. Control
 * visibility is tracked in controlsVisible and fullscreen, and a delayed YoukuAutoHideTask on a
 * lazily made Handler handles hiding. Finished playback restarts the same video.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telmevo.app.R;
import com.telmevo.app.auth.AppUtils;
import com.telmevo.app.widget.YoukuVideoView;
import com.telmevo.channel.cache.VideoCache;
import com.telmevo.channel.entity.VideoHolder;
import com.telmevo.common.ToastHelper;
import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.plugin.MediaPlayerObserver;

public class YoukuVideoActivity extends YoukuBasePlayerActivity implements MediaPlayerObserver {

    private YoukuVideoView videoView;
    YoukuPlayer player;
    /**
     * -1 means no id was supplied; it is also the default for both lookups in onCreate.
     */
    private long objId = -1;
    private String videoId;
    private String videoTitle;

    private View overlayView;
    private ProgressBar progressBar;
    private LinearLayout controlsTop;
    private RelativeLayout playButtonContainer;
    private TextView titleView;
    private LinearLayout controlsBottom;
    private TextView currentTimeView;
    private TextView durationView;
    private SeekBar seekBar;
    private RelativeLayout bufferLayout;
    private RelativeLayout fullscreenLayout;
    private RelativeLayout overlayLayout;
    ImageView playPauseIcon;
    Handler hideHandler;
    YoukuAutoHideTask hideRunnable;
    /**
     * Set by showControls and hideControls; position updates and auto-hide both check it.
     */
    boolean controlsVisible = true;
    /**
     * Taken from the screen orientation in initControls, then updated by the player's fullscreen
     * and small-screen callbacks.
     */
    boolean fullscreen = false;
    private int pendingRequestId = 0;
    private boolean errorShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        videoView = (YoukuVideoView) findViewById(R.id.videoView);
        videoView.setObserver(this);
        overlayView = findViewById(R.id.overlay_view);
        controlsTop = (LinearLayout) findViewById(R.id.controls_top);
        playButtonContainer = (RelativeLayout) findViewById(R.id.play_button_container);
        titleView = (TextView) findViewById(R.id.title_view);
        controlsBottom = (LinearLayout) findViewById(R.id.controls_bottom);
        currentTimeView = (TextView) findViewById(R.id.current_time_view);
        durationView = (TextView) findViewById(R.id.duration_view);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        bufferLayout = (RelativeLayout) findViewById(R.id.buffer_layout);
        fullscreenLayout  = (RelativeLayout) findViewById(R.id.fullscreen_layout);
        playPauseIcon = (ImageView) findViewById(R.id.play_pause_icon);
        overlayLayout = (RelativeLayout) findViewById(R.id.overlay_layout);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        // Saved state wins over the intent, so a recreated activity reloads the id saved in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            objId = savedInstanceState.getLong("ObjId", -1);
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                objId = intent.getLongExtra("ObjId", -1);
            }
        }
        int ret = loadVideoInfo();
        if (ret < 0) {
            // After a restore, a missing video sends the user to the main activity; a fresh launch
            // shows a server-error toast instead.
            if (savedInstanceState != null) {
                AppUtils.startMainActivity(this);
            } else {
                ToastHelper.getInstance().showLong(this.getString(R.string.server_error));
            }
            finish();
        } else {
            initControls();
            // The player is initialized only after loading succeeds, because
            // onInitializationSuccess plays videoId.
            videoView.initialize(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate reload the same video after the activity is recreated.
        outState.putLong("ObjId", objId);
    }

    private void initControls() {
        // Starts with the spinner over a gray overlay and zeroed labels until the player reports
        // progress.
        showSpinnerGrayBg();
        updateProgress(0, 0);
        // Orientations other than landscape and portrait leave fullscreen at its false default.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullscreen = true;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            fullscreen = false;
        }
        overlayView.setOnClickListener(new YoukuControlsToggleListener(this));
        playButtonContainer.setOnClickListener(new YoukuCloseListener(this));
        seekBar.setOnSeekBarChangeListener(new YoukuSeekBarListener(this));
        playPauseIcon.setImageResource(R.drawable.ic_media_pause);
        fullscreenLayout.setOnClickListener(new YoukuPlayPauseListener(this));
    }
    final void cancelHide() {
        // Before the first scheduleHide the handler is null and there is nothing to cancel.
        if (hideHandler != null) {
            hideHandler.removeCallbacks(hideRunnable);
        }
    }
    /**
     * Only reset here, to 0 by resetHideCountdown on each scheduleHide call.
     */
    int hideCountdown = 0;
    final void resetHideCountdown() {
        hideCountdown = 0;
    }
    /**
     * Creates the handler and task once, then posts the task to run after 1000 ms; cancelHide
     * removes all pending posts of it.
     */
    final void scheduleHide() {
        resetHideCountdown();
        if (hideHandler == null) {
            hideRunnable = new YoukuAutoHideTask(this);
            hideHandler = new Handler();
        }

        hideHandler.postDelayed(hideRunnable, 1000);
    }
    private void hideSpinnerBlackBg() {
        progressBar.setVisibility(View.GONE);
        overlayView.setBackgroundColor(this.getResources().getColor(R.color.transparent));
    }
    private void showSpinnerGrayBg() {
        progressBar.setVisibility(View.VISIBLE);
        overlayView.setBackgroundColor(this.getResources().getColor(R.color.darkGray));
    }
    /**
     * Hides the spinner but keeps the dark gray overlay, used on timeout, completion and error,
     * unlike hideSpinnerBlackBg, which clears it once loaded.
     */
    final void hideSpinnerGrayBg() {
        progressBar.setVisibility(View.GONE);
        overlayView.setBackgroundColor(this.getResources().getColor(R.color.darkGray));
    }
    final void resetSpinnerBlackBg() {
        progressBar.setVisibility(View.GONE);
        overlayView.setBackgroundColor(this.getResources().getColor(R.color.transparent));
    }
    final void showControls() {
        controlsTop.setVisibility(View.VISIBLE);
        controlsBottom.setVisibility(View.VISIBLE);
        controlsVisible = true;
    }
    final void hideControls() {
        controlsTop.setVisibility(View.GONE);
        controlsBottom.setVisibility(View.GONE);
        controlsVisible = false;
    }
    private void updatePlayPauseIcon() {
        // Shows the pause icon while the player reports it is playing, and the play icon
        // otherwise.
        if (getMediaPlayerDelegate().isPlaying()) {
            playPauseIcon.setImageResource(R.drawable.ic_media_pause);
        } else {
            playPauseIcon.setImageResource(R.drawable.ic_media_play);
        }
    }
    /**
     * Takes seconds. Example: pos 3725, dur 7384 gives "01:02:05" and "02:03:04" with progress
     * 3725*100/7384 = 50. With dur 185 the hour is 0, so labels use mm:ss.
     */
    private void updateProgress(int pos, int dur) {
        if (dur > 0) {
            // Clamps pos to 0..dur so the labels and percentage never pass the ends.
            if (pos < 0) {
                pos = 0;
            } else if (pos > dur) {
                pos = dur;
            }
            int posH = pos / 3600;
            int posM = pos % 3600 / 60;
            int posS = pos % 3600 % 60;
            int lenH = dur / 3600;
            int lenM = dur % 3600 / 60;
            int lenS = dur % 3600 % 60;
            if (lenH > 0) {
                currentTimeView.setText(String.format("%02d:%02d:%02d", posH, posM, posS));
                durationView.setText(String.format("%02d:%02d:%02d", lenH, lenM, lenS));
            } else {
                currentTimeView.setText(String.format("%02d:%02d", posM, posS));
                durationView.setText(String.format("%02d:%02d", lenM, lenS));
            }
            // Progress is a whole percent of the duration, from 0 to 100.
            seekBar.setProgress(pos * 100 / dur);
        } else {
            // A zero or unknown duration resets both labels and the bar.
            currentTimeView.setText("00:00");
            durationView.setText("00:00");
            seekBar.setProgress(0);
        }
    }
    /**
     * Returns -1 when the cache has no entry for objId; otherwise stores the title and Youku id,
     * hides the buffer and overlay layouts, clears error state and returns 0.
     */
    private int loadVideoInfo() {
        VideoCache cache = VideoCache.getInstance();
        VideoHolder holder = cache.getVideo(objId);
        if (holder == null) {
            return -1;
        }
        this.videoTitle = holder.getVideo().getName();
        this.videoId = holder.getVideo().getYoukuVideoId();
        titleView.setText(videoTitle);
        bufferLayout.setVisibility(View.GONE);
        overlayLayout.setVisibility(View.GONE);
        errorShown = false;
        pendingRequestId = 0;

        return 0;
    }
    @Override
    public void onInitializationSuccess(YoukuPlayer youkuPlayer) {
        // Plugins are added before the player is stored and playback of videoId starts.
        addPlugins();
        player = youkuPlayer;
        player.playVideo(videoId);
    }

    @Override
    public void onLoadingListener() {
        showSpinnerGrayBg();
    }

    @Override
    public void OnPreparedListener() {

    }

    @Override
    public void OnSeekCompleteListener() {

    }

    @Override
    public void OnTimeoutListener() {
        hideSpinnerGrayBg();
        updatePlayPauseIcon();
    }

    @Override
    public void OnVideoSizeChangedListener(int width, int height) {

    }

    @Override
    public void onBufferingUpdateListener(int percent) {

    }

    @Override
    public void OnCurrentPositionChangeListener(int position) {
        // Skips work while controls are hidden. Both values are divided by 1000 because
        // updateProgress expects seconds.
        if (controlsVisible) {
            updatePlayPauseIcon();
            int durationInMilliseconds = player.getmMediaPlayerDelegate().getDuration();
            updateProgress(position/1000, durationInMilliseconds/1000);
        }
    }

    @Override
    public void onCompletionListener() {
        hideSpinnerGrayBg();
        updatePlayPauseIcon();
        // Replays the same video, so playback loops until the activity closes.
        player.playVideo(videoId);
    }

    @Override
    public boolean onErrorListener(int what, int extra) {
        hideSpinnerGrayBg();
        updatePlayPauseIcon();
        return false;
    }

    @Override
    public void onLoadedListener() {
        hideSpinnerBlackBg();
        // Auto-hide starts on load only when fullscreen with the controls showing.
        if (fullscreen && controlsVisible) {
            scheduleHide();
        }
    }

    @Override
    public void onFullscreenListener() {
        fullscreen = true;
        updatePlayPauseIcon();
        if (controlsVisible) {
            scheduleHide();
        }
    }

    @Override
    public void onSmallscreenListener() {
        fullscreen = false;
        updatePlayPauseIcon();
        showControls();
    }

    @Override
    public void setPadHorizontalLayout() {

    }

    @Override
    public void onNotifyChangeVideoQuality() {

    }

    @Override
    public void onRealVideoStarted() {

    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling the superclass handler.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page view and pauses the analytics session, matched by the calls in
        // onResume.
        MobclickAgent.onPageEnd("YoukuVideoActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("YoukuVideoActivity");
        MobclickAgent.onResume(this);
    }
}
