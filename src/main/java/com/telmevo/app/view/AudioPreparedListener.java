/*
 * Once the player is prepared, hides the loading indicator and starts the activity's progress
 * updates.
 */
package com.telmevo.app.view;

import android.media.MediaPlayer;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
	final AudioActivity activity;

	AudioPreparedListener(AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.hideLoading();
		activity.startProgressUpdates();
	}
}
