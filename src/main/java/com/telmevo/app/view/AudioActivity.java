/*
 * Plays one cached audio item full screen with a visualizer, time labels, a seek bar and previous,
 * play/pause and next controls. The item comes from a channel id, queue index, series index and
 * object id, taken from saved state or the launching intent. loadMediaInfo resolves these through
 * EpisodeQueue and SeriesCache, then looks up the AudioHolder in AudioManager for the URL and
 * title. startPlayback creates and starts the MediaPlayer and gives this activity to separate
 * listener classes, which call back into switchEpisode, updatePlayButton, updateProgressUi and the
 * loading methods. Progress labels are refreshed by AudioProgressTask through a Handler while the
 * screen is resumed and playing.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pheelicks.visualizer.VisualizerView;
import com.telmevo.app.R;
import com.telmevo.app.auth.AppUtils;
import com.telmevo.app.auth.TunnelPlayerHelper;
import com.telmevo.channel.cache.AudioManager;
import com.telmevo.channel.cache.EpisodeQueue;
import com.telmevo.channel.cache.PlaybackPosition;
import com.telmevo.channel.cache.QueueItem;
import com.telmevo.channel.cache.SeriesCache;
import com.telmevo.channel.entity.AudioHolder;
import com.telmevo.common.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class AudioActivity extends FragmentActivity {
	/**
	 * Null before startPlayback and after releasePlayers, which is why updatePlayButton and
	 * updateProgressUi check it.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Silent player created only when TunnelPlayerHelper reports tunnel decoding; released
	 * together with the main player.
	 */
	private MediaPlayer backgroundPlayer;

	private VisualizerView		visualizerView;
	private View				overlayView;
	private ProgressBar			loadingBar;
	private RelativeLayout playArea;
	private TextView titleView;

	private TextView currentTimeView;
	private TextView totalTimeView;
	private SeekBar seekBar;
	private RelativeLayout prevButton;
	private RelativeLayout playPauseLayout;
	ImageView playButton;
	private RelativeLayout nextButton;

	/**
	 * Handler and task are created together on the first startProgressUpdates call and then
	 * reused.
	 */
	Handler progressHandler;
	AudioProgressTask progressUpdater;

	private String				audioUrl;
	private String				audioTitle;

	/**
	 * Three quarters of the screen width in pixels, for example 810 on a 1080 pixel wide screen.
	 */
	private int panelWidth;

	/**
	 * -1 means unset; the queue is used only when both channelId and objectIndex are set.
	 */
	long channelId = -1;
	int objectIndex = -1;
	private int seriesIndex = -1;
	private long objectId = -1;

	final void hideLoading() {
		loadingBar.setVisibility(View.GONE);
		// The loading overlay is lightened but kept, so it still dims the background.
		overlayView.setBackgroundColor(getResources().getColor(R.color.Transparent15Percent));
	}

	/**
	 * When the queue has no neighbour in that direction, the screen closes. Otherwise the player
	 * is stopped, reset and prepared synchronously with the new URL; an I/O failure also closes
	 * the screen, as does a neighbour whose audio is not cached.
	 */
	final void switchEpisode(boolean goNext) {
		// Neighbour in the queue for the current item and episode, or null at either end.
		PlaybackPosition next = goNext ? EpisodeQueue.getInstance().getNext(channelId, objectIndex, seriesIndex)
			: EpisodeQueue.getInstance().getPrevious(channelId, objectIndex, seriesIndex);
		if (next != null) {
			objectIndex = next.index;
			seriesIndex = next.episodeIndex;
			// This must run before setDataSource, because it updates audioUrl. An episode whose
			// audio is not cached closes the screen.
			if (loadMediaInfo() < 0) {
				ToastHelper.getInstance().showShort(getResources().getString(R.string.bad_audio));
				finish();
				return;
			}

			// MediaPlayer must be stopped and reset to its idle state before a new data source can
			// be set; prepare then blocks until the new audio is ready.
			try {
				mediaPlayer.stop();
				mediaPlayer.reset();
				mediaPlayer.setDataSource(this, Uri.parse(audioUrl));
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch(IOException ex) {
				ex.printStackTrace();
				ToastHelper.getInstance().showShort(getResources().getString(R.string.bad_audio));
				finish();
			}
		} else {
			ToastHelper.getInstance().showShort(getResources().getString(R.string.bad_audio));
			finish();
		}
	}

	private void showLoading() {
		loadingBar.setVisibility(View.VISIBLE);
		// Darker overlay behind the spinner while audio is loading.
		overlayView.setBackgroundColor(getResources().getColor(R.color.Grey70));
	}

	/**
	 * Shows the stop icon only while the player is actually playing.
	 */
	final void updatePlayButton() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			playButton.setImageResource(R.drawable.btn_ic_46_stop);
		} else {
			playButton.setImageResource(R.drawable.btn_ic_46_play);
		}
	}

	final void startProgressUpdates() {
		if (progressHandler == null) {
			progressUpdater = new AudioProgressTask(this);
			progressHandler = new Handler();
		}
		// Schedules one run of the task 1000 ms later.
		progressHandler.postDelayed(progressUpdater, 1000);
	}

	private void stopProgressUpdates() {
		if (progressHandler != null)
			progressHandler.removeCallbacks(progressUpdater);
	}

	/**
	 * Positions are whole seconds. For example, 3725000 ms played of 7384000 gives 3725 and 7384
	 * s. Since total has an hour, the labels read 01:02:05 and 02:03:04, and the seek bar gets
	 * 3725*100/7384 = 50.
	 */
	final void updateProgressUi() {
		int current = 0, total = 0;
		if (mediaPlayer != null) {
			current = mediaPlayer.getCurrentPosition() / 1000;
			total = mediaPlayer.getDuration() / 1000;
		}
		// A duration that is unknown or zero shows 00:00 twice and an empty bar, and avoids
		// dividing by zero.
		if (total > 0) {
			// Clamped so the labels and bar stay within 0 to total.
			if (current < 0)
				current = 0;
			else if (current > total)
				current = total;

			int currHour = current / 3600;
			int currMin = current % 3600 / 60;
			int currSec = (current % 3600) % 60;
			int totalHour = total / 3600;
			int totalMin = total % 3600 / 60;
			int totalSec = (total % 3600) % 60;
			// Hours are shown only when the total reaches an hour; the current time uses the same
			// format.
			if (totalHour > 0) {
				currentTimeView.setText(String.format("%02d:%02d:%02d", currHour, currMin, currSec));
				totalTimeView.setText(String.format("%02d:%02d:%02d", totalHour, totalMin, totalSec));
			} else {
				currentTimeView.setText(String.format("%02d:%02d", currMin, currSec));
				totalTimeView.setText(String.format("%02d:%02d", totalMin, totalSec));
			}

			seekBar.setProgress(current * 100 / total);
		} else {
			currentTimeView.setText("00:00");
			totalTimeView.setText("00:00");

			seekBar.setProgress(0);
		}
	}

	/**
	 * Returns 0 when audio is found for objectId and -1 otherwise. A multi-episode item with a
	 * series index resolves to that episode's id, and any other item to its objectId. Without a
	 * channel and index, the objectId passed in is used as is, and prev and next are hidden.
	 */
	private int loadMediaInfo() {
		// Without a queue position there are no neighbours, so prev and next are hidden in the
		// else branch.
		if (channelId != -1 && objectIndex != -1) {
			QueueItem item = EpisodeQueue.getInstance().getItem(channelId, objectIndex);
			if (item != null) {
				// A multi-episode item with a series index plays that episode; otherwise the item
				// itself.
				if (item.multiEpisode && seriesIndex != -1)
					objectId = SeriesCache.getInstance().getEpisodeId(item.objectId, seriesIndex);
				else
					objectId = item.objectId;
			}
		} else {
			prevButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
		}

		// If the queue has no item at that index, objectId keeps its previous value.
		AudioHolder holder = AudioManager.getInstance().getAudio(objectId);
		if (holder != null) {
			audioUrl = holder.getAudio().getAudio();
			audioTitle = holder.getAudio().getName();
			titleView.setText(audioTitle);

			return 0;
		}
		return -1;
	}

	private void computePanelWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Integer math truncates, for example 1081 * 3 / 4 = 810.
		panelWidth = metrics.widthPixels * 3 / 4;
	}

	private void initBackgroundPlayer() {
		if (TunnelPlayerHelper.isTunnelDecodeEnabled(this)) {
			 backgroundPlayer = TunnelPlayerHelper.createSilentMediaPlayer(this);
		}
	}

	private void startPlayback() {
		// create also prepares synchronously, so the player can be started right away.
		mediaPlayer = MediaPlayer.create(this, Uri.parse(audioUrl));
		// create returns null when the audio cannot be opened or prepared.
		if (mediaPlayer == null) {
			ToastHelper.getInstance().showShort(getResources().getString(R.string.bad_audio));
			finish();
			return;
		}
        mediaPlayer.start();
        visualizerView.link(mediaPlayer);

        // Runs after link, so the renderer draws data from this player.
        setupVisualizer();

        showLoading();

        // Each listener gets this activity to call back into it.
        mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this));
        mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
        mediaPlayer.setOnErrorListener(new AudioErrorListener(this));

        playArea.setOnClickListener(new AudioCloseListener(this));
        seekBar.setOnSeekBarChangeListener(new AudioSeekBarListener(this));
        prevButton.setOnClickListener(new AudioPreviousListener(this));
        playPauseLayout.setOnClickListener(new AudioPlayPauseListener(this));
        nextButton.setOnClickListener(new AudioNextListener(this));
	}

	/**
	 * The visualizer was linked to this player in startPlayback and is released with it.
	 */
	private void releasePlayers() {
		if (mediaPlayer != null) {
			visualizerView.release();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		if (backgroundPlayer != null) {
			backgroundPlayer.release();
			backgroundPlayer = null;
		}

		// Removes any pending progress run, so no update is queued after release.
		stopProgressUpdates();
	}

	private void setupVisualizer() {
        // Create a Paint to draw the lines.
		Paint paint = new Paint();
        paint.setStrokeWidth(8f);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        // Opaque pink bars; LIGHTEN blending keeps the brighter of the bar and the background.
        paint.setColor(Color.argb(255, 222, 92, 143));

        // Create the Renderer
        com.pheelicks.visualizer.renderer.CircleBarRenderer renderer = new com.pheelicks.visualizer.renderer.CircleBarRenderer(paint, 32, true);
        visualizerView.addRenderer(renderer);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);

        // Runs first, since it only reads the display size.
        computePanelWidth();

        visualizerView = (VisualizerView)this.findViewById(R.id.visualizer_view);
		titleView = (TextView)findViewById(R.id.add_video_name_prompt);
        overlayView = findViewById(R.id.loading_overlay);

        playArea = (RelativeLayout)findViewById(R.id.play_area);
        titleView = (TextView)findViewById(R.id.add_video_name_prompt);
        currentTimeView = (TextView) findViewById(R.id.time_current);
        totalTimeView = (TextView) findViewById(R.id.time_total);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        prevButton = (RelativeLayout) findViewById(R.id.play_prev_button);
        playPauseLayout = (RelativeLayout) findViewById(R.id.play_next_button);
        playButton = (ImageView) findViewById(R.id.play_pause_button);
        nextButton = (RelativeLayout) findViewById(R.id.play_list_button);
        loadingBar = (ProgressBar)this.findViewById(R.id.loading_progress_bar);

        // Saved state wins over the intent, so a re-created screen returns to the episode it
        // reached through switchEpisode, not the one it was started with.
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

        // With no playable audio, a restored screen goes back to the main activity and a fresh
        // launch shows a toast; both close this screen.
        if (loadMediaInfo() < 0) {
        	if (savedInstanceState != null) {
            	// restored state without media: go back to the main activity
            	AppUtils.startMainActivity(this);
            } else {
            	ToastHelper.getInstance().showLong(getString(R.string.no_network));
            }
            finish();
        } else {
        	// The silent player is set up before the real one starts.
        	initBackgroundPlayer();
        	startPlayback();
        }
	}

	@Override
	protected void onDestroy() {
		// Players are released before the base class tears down the activity.
		releasePlayers();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("AudioActivity");
		MobclickAgent.onPause(this);

		// No updates while paused; onResume restarts them only if audio is still playing.
		stopProgressUpdates();
	}

	@Override
	protected void onResume() {
		super.onResume();
        MobclickAgent.onPageStart("AudioActivity");
		MobclickAgent.onResume(this);

		if (mediaPlayer != null && mediaPlayer.isPlaying())
			startProgressUpdates();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    super.onSaveInstanceState(savedInstanceState);

	    // Save what is needed to reload the current media
	    savedInstanceState.putLong("ChlId", channelId);
	    savedInstanceState.putInt("ObjIdx", objectIndex);
	    savedInstanceState.putInt("SeriesIdx", seriesIndex);
	    savedInstanceState.putLong("ObjId", objectId);
	}
}
