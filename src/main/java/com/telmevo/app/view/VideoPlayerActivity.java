/*
 * Full-screen player for one cached video, with optional previous/next movement through a
 * channel's episode queue. onCreate reads the channel id, queue index, series index and object id
 * from saved state or the launching intent. loadChannelInfo resolves them to a VideoHolder in
 * VideoCache, and startPlayback hands its URL to the VideoView and wires listener classes that
 * call back into this activity's package-private methods. showControls shows the controls, and a
 * Handler posts hideControlsTask one second later to hide them. Pause and resume cooperate through
 * savedPosition and resumePending, and orientation changes switch between fullscreen and windowed
 * layouts.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.telmevo.app.R;
import com.telmevo.app.auth.AppUtils;
import com.telmevo.channel.cache.EpisodeQueue;
import com.telmevo.channel.cache.PlaybackPosition;
import com.telmevo.channel.cache.QueueItem;
import com.telmevo.channel.cache.SeriesCache;
import com.telmevo.channel.cache.VideoCache;
import com.telmevo.channel.entity.VideoHolder;
import com.telmevo.common.ToastHelper;
import com.umeng.analytics.MobclickAgent;

public class VideoPlayerActivity extends FragmentActivity {
    /**
     * -1 in channelId, objectIndex, seriesIndex or objectId means the value was not supplied;
     * loadChannelInfo hides prev/next when either of the first two is -1.
     */
    long channelId = -1;
    int objectIndex = -1;
    private int seriesIndex = -1;
    private long objectId = -1;
    private String videoUrl;
    private String videoTitle;

    /**
     * Whether the controls and bottom bar are on screen; only showControls and hideControls change
     * it.
     */
    boolean controlsVisible = true;
    boolean landscape = false;

    /**
     * Playback position in milliseconds, as returned by VideoView.getCurrentPosition, captured in
     * onPause and applied with seekTo in onResume.
     */
    private int savedPosition = 0;
    /**
     * True only when the video was playing at the moment onPause ran, so a video the user had
     * paused stays paused after onResume.
     */
    private boolean resumePending = false;

    VideoView videoView;
    private View playerBackground;
    private LinearLayout controlsLayout;
    private RelativeLayout playerContainer;
    private TextView titleText;
    private LinearLayout bottomBar;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar seekBar;
    private RelativeLayout previousButton;
    private RelativeLayout playButton;
    ImageView playIcon;
    private RelativeLayout nextButton;

    private ProgressBar loadingSpinner;

    /**
     * Created together with hideControlsTask on the first scheduleHide and null until then, which
     * is why cancelHide checks it.
     */
    Handler hideHandler;

    VideoProgressTask hideControlsTask;

    /**
     * Reset to 0 by resetHideCounter each time a hide is scheduled.
     */
    int hideCounter = 0;

    private void scheduleHide() {
        if (hideHandler == null) {
            hideControlsTask = new VideoProgressTask(this);
            hideHandler = new Handler();
        }

        resetHideCounter();
        // The task runs 1000 ms after the post, on the thread that created the Handler in this
        // method.
        hideHandler.postDelayed(hideControlsTask, 1000);
    }

    // position and duration are in seconds
    final void updateTimeDisplay(int position, int duration) {
        // A duration of 0 or less, as before the video is prepared, resets both labels to 00:00
        // and the seek bar to 0, which also avoids dividing by zero below.
        if (duration > 0) {
            if (position < 0) {
                position = 0;
            } else if (position > duration) {
                position = duration;
            }

            // Integer division splits seconds into fields: position 3725 gives 1 h, 2 min, 5 s,
            // and with a duration of 7200 the labels read 01:02:05 and 02:00:00.
            int curHour = position/3600;
            int curMin = position%3600/60;
            int curSec = position%3600%60;

            int totalHour = duration/3600;
            int totalMin = duration%3600/60;
            int totalSec = duration%3600%60;

            // The total duration alone picks the format, so both labels match; a 125-second video
            // shows its total as 02:05, with no hour field.
            if (totalHour > 0) {
                currentTimeText.setText(String.format("%02d:%02d:%02d", curHour, curMin, curSec));
                totalTimeText.setText(String.format("%02d:%02d:%02d", totalHour, totalMin, totalSec));
            } else {
                currentTimeText.setText(String.format("%02d:%02d", curMin, curSec));
                totalTimeText.setText(String.format("%02d:%02d", totalMin, totalSec));
            }

            // The seek bar is in percent, truncated by integer division: 3725*100/7200 gives 51.
            seekBar.setProgress(position*100/duration);
        } else {
            currentTimeText.setText("00:00");
            totalTimeText.setText("00:00");
            seekBar.setProgress(0);
        }
    }

    /**
     * Moves to the next or previous queue entry. loadChannelInfo runs before setVideoURI so that
     * videoUrl already holds the new entry. When there is no entry in that direction, or its video
     * is not cached, the player shows a toast and closes.
     */
    final void switchObject(boolean forward) {
        PlaybackPosition playbackPos;
        if (forward) {
            playbackPos = EpisodeQueue.getInstance().getNext(channelId, objectIndex, seriesIndex);
        } else {
            playbackPos = EpisodeQueue.getInstance().getPrevious(channelId, objectIndex, seriesIndex);
        }
        if (playbackPos != null) {
            objectIndex = playbackPos.index;
            seriesIndex = playbackPos.episodeIndex;
            // An entry whose video is not cached closes the player, as on a fresh launch.
            if (loadChannelInfo() < 0) {
                ToastHelper.getInstance().showLong(getString(R.string.generror));
                finish();
                return;
            }
            // The current stream stops before the new URI is set, and loadChannelInfo has already
            // cleared savedPosition and resumePending, so the new entry starts from its beginning.
            videoView.stopPlayback();
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.start();
        } else {
            ToastHelper.getInstance().showShort(getResources().getString(R.string.no_next_obj));
            finish();
        }
    }

    private void cancelHide() {
        // There is nothing to cancel before the first scheduleHide creates the handler.
        if (hideHandler != null) {
            hideHandler.removeCallbacks(hideControlsTask);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void updateOrientation() {
        // Landscape makes the window fullscreen and stretches the VideoView to fill its parent.
        // Portrait restores the status bar, lets the video height wrap its content and shows the
        // controls. Any other orientation value leaves the layout and the landscape flag as they
        // were.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            // Adding one flag while clearing its opposite, and the reverse in portrait, keeps
            // FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN from being set together.
            getWindow().addFlags(WindowManager.LayoutParams
                    .FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams
                    .FLAG_FORCE_NOT_FULLSCREEN);

            android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView
                    .getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoView.setLayoutParams(params);
            landscape = true;
        } else if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().addFlags(WindowManager.LayoutParams
                    .FLAG_FORCE_NOT_FULLSCREEN);

            getWindow().clearFlags(WindowManager.LayoutParams
                    .FLAG_FULLSCREEN);

            android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView
                    .getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            videoView.setLayoutParams(params);
            landscape = false;

            // Only the portrait branch brings the controls back, and showControls also schedules
            // their automatic hiding.
            showControls();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the layout for the new orientation in place, without reloading the video.
        updateOrientation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        videoView = (VideoView) findViewById(R.id.video_view);
        playerBackground = findViewById(R.id.video_player_background);
        controlsLayout = (LinearLayout) findViewById(R.id.player_controls);
        playerContainer = (RelativeLayout) findViewById(R.id.player_container);
        titleText = (TextView) findViewById(R.id.video_title);
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        currentTimeText = (TextView) findViewById(R.id.current_time);
        totalTimeText = (TextView) findViewById(R.id.total_time);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        previousButton= (RelativeLayout) findViewById(R.id.previous_btn);
        playButton = (RelativeLayout) findViewById(R.id.play_btn);
        playIcon = (ImageView) findViewById(R.id.play_icon);
        nextButton = (RelativeLayout) findViewById(R.id.next_btn);
        loadingSpinner = (ProgressBar) findViewById(R.id.loading_spinner);

        // Restored state takes priority over the intent; the keys match those written in
        // onSaveInstanceState, and each defaults to -1 when absent.
        if (savedInstanceState != null) {
            channelId = savedInstanceState.getLong("ChlId", -1);
            objectIndex = savedInstanceState.getInt("ObjIdx", -1);
            seriesIndex = savedInstanceState.getInt("SeriesIdx", -1);
            objectId = savedInstanceState.getLong("ObjId", -1);
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                channelId = intent.getLongExtra("ChlId", -1);
                objectIndex = intent.getIntExtra("ObjIdx", -1);
                seriesIndex = intent.getIntExtra("SeriesIdx", -1);
                objectId = intent.getLongExtra("ObjId", -1);
            }
        }

        int ret = loadChannelInfo();

        // A failed lookup after recreation sends the user to the main screen with no toast, while
        // a failure on a fresh launch shows the generic error; in both cases the activity finishes
        // without starting playback.
        if (ret < 0) {
            if (savedInstanceState != null) {
                AppUtils.startMainActivity(this);
            } else {
                ToastHelper.getInstance().showLong(getString(R.string.generror));
            }
            finish();
        } else {
            startPlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VideoPlayerActivity");
        MobclickAgent.onPause(this);
        // Only a playing video has its position saved. If the VideoView cannot pause, playback is
        // stopped instead, and onResume restarts it with start() and seekTo.
        if (videoView.isPlaying()) {
            savedPosition = videoView.getCurrentPosition();
            resumePending = true;
            if (videoView.canPause()) {
                videoView.pause();
            } else {
                videoView.stopPlayback();
            }
        }

        // Removes the pending hide task so it does not run while the activity is in the
        // background.
        cancelHide();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VideoPlayerActivity");
        MobclickAgent.onResume(this);
        // Runs on every resume because the orientation may have changed while the activity was
        // paused.
        updateOrientation();
        if (resumePending) {
            // start() comes before seekTo, and a saved position of 0 skips the seek.
            videoView.start();
            if (savedPosition > 0) {
                videoView.seekTo(savedPosition);
            }
            resumePending = false;

            showControls();
            scheduleHide();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the ids are saved, not the playback position, so a recreated player restarts the
        // video from the beginning through startPlayback.
        outState.putLong("ChlId", channelId);
        outState.putInt("ObjIdx", objectIndex);
        outState.putInt("SeriesIdx", seriesIndex);
        outState.putLong("ObjId", objectId);
    }

    final void hideLoading() {
        loadingSpinner.setVisibility(View.GONE);
        // Makes the black backdrop set by showLoading transparent once loading is over.
        playerBackground.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void showLoading() {
        loadingSpinner.setVisibility(View.VISIBLE);
        playerBackground.setBackgroundColor(getResources().getColor(R.color.black));
    }

    final void showControls() {
        controlsLayout.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        controlsVisible = true;
        updatePlayIcon();
        // VideoView reports milliseconds, so both values are divided by 1000 to give the seconds
        // updateTimeDisplay expects.
        updateTimeDisplay(videoView.getCurrentPosition()/1000, videoView.getDuration()/1000);
        scheduleHide();
    }

    final void hideControls() {
        controlsLayout.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        controlsVisible = false;
        // Removing the posted task stops a scheduled hide from firing after the controls are
        // already gone.
        cancelHide();
    }

    final void updatePlayIcon() {
        if (videoView.isPlaying()) {
            playIcon.setImageResource(R.drawable.ic_pause);
        } else {
            playIcon.setImageResource(R.drawable.ic_play);
        }
    }

    /**
     * Called by scheduleHide each time a hide is posted.
     */
    final void resetHideCounter() {
        hideCounter = 0;
    }

    private void startPlayback() {
        // Playback is requested before the loading state and listeners are set up; the spinner and
        // black background stay until hideLoading runs.
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();

        showLoading();
        // Zero duration takes updateTimeDisplay's reset branch, giving 00:00 labels and an empty
        // seek bar.
        updateTimeDisplay(0, 0);

        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
        } else if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            landscape = false;
        }

        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));

        // Taps on the video backdrop and on the surrounding container go to two different listener
        // classes.
        playerBackground.setOnClickListener(new VideoControlClickListener(this));
        playerContainer.setOnClickListener(new VideoCloseClickListener(this));

        seekBar.setOnSeekBarChangeListener(new VideoSeekListener(this));

        previousButton.setOnClickListener(new VideoPreviousClickListener(this));

        // The icon starts as pause because start() was already called above.
        playIcon.setImageResource(R.drawable.ic_pause);
        playButton.setOnClickListener(new VideoPlayPauseListener(this));

        nextButton.setOnClickListener(new VideoNextClickListener(this));
    }

    /**
     * Returns 0 on success and -1 when no video is cached for objectId. Without a channel/index
     * pair, prev/next are hidden and objectId is used as given. A multi-episode item with a series
     * index resolves to that episode's id; otherwise the item's objectId is used as the object id.
     */
    private int loadChannelInfo() {
        // A missing channel or queue index means a single video opened by objectId alone.
        if (channelId == -1 || objectIndex == -1) {
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        } else {
            QueueItem queueItem = EpisodeQueue.getInstance().getItem(channelId, objectIndex);
            // When the queue has no item at that index, objectId keeps the value it already held,
            // from the launch data or the previous entry.
            if (queueItem != null) {
                if (queueItem.multiEpisode && seriesIndex != -1) {
                    objectId = SeriesCache.getInstance().getEpisodeId(queueItem.objectId, seriesIndex);
                } else {
                    objectId = queueItem.objectId;
                }
            }
        }

        VideoCache mgr = VideoCache.getInstance();
        VideoHolder holder = mgr.getVideo(objectId);
        if (holder == null) {
            return -1;
        }
        videoTitle = holder.getVideo().getName();
        videoUrl = holder.getVideo().getVideo();

        titleText.setText(videoTitle);

        // Clears any saved resume state so a newly loaded entry never seeks to the previous
        // video's position.
        resumePending = false;
        savedPosition = 0;

        return 0;
    }
}
