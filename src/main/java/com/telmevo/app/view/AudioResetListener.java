package com.telmevo.app.view;

import android.view.View;

/**
 * Calls switchEpisode with false.
 */
class AudioResetListener implements View.OnClickListener {
	final AudioActivity activity;

	AudioResetListener(AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.switchEpisode(false);
	}
}
