/*
 * Seeks the video while the user drags the seek bar, treating progress as a percentage of the
 * duration.
 */
package com.telmevo.app.view;

import android.widget.SeekBar;

class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {

	final VideoPlayerActivity activity;
	
	VideoSeekListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress changes set by code are ignored.
		if (fromUser) {
			activity.resetHideCounter();
			int duration = activity.videoView.getDuration();
			// Skips seeking while the duration is not yet known. For example, progress 25 of
			// 200000 ms seeks to 50000 ms.
			if (duration > 0) {
				activity.videoView.seekTo(duration * progress / 100);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
