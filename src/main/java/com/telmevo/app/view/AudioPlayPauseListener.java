/*
 * Toggles playback on each click, choosing pause or start from the player's current state, and
 * sets the button icon to the action the next click will perform.
 */
package com.telmevo.app.view;

import android.view.View;

import com.telmevo.app.R;

class AudioPlayPauseListener implements View.OnClickListener {
	final AudioActivity activity;

	AudioPlayPauseListener(AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.mediaPlayer.isPlaying()) {
			activity.mediaPlayer.pause();
			activity.playButton.setImageResource(R.drawable.play);
		} else {
			activity.mediaPlayer.start();
			activity.playButton.setImageResource(R.drawable.pause);
		}
	}
}
