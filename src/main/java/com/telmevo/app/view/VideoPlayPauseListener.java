/*
 * Toggles between play and pause on click and sets the icon to the action the next tap will
 * perform.
 */
package com.telmevo.app.view;

import android.view.View;

import com.telmevo.app.R;

class VideoPlayPauseListener implements View.OnClickListener {

	final VideoPlayerActivity activity;
	
	VideoPlayPauseListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Resetting the counter keeps the controls up after the tap.
		activity.resetHideCounter();
		if (activity.videoView.isPlaying()) {
			activity.videoView.pause();
			activity.playIcon.setImageResource(R.drawable.ic_play);
		} else {
			activity.videoView.start();			
			activity.playIcon.setImageResource(R.drawable.ic_pause);
		}
	}

}
