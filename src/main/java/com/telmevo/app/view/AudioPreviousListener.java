/*
 * Mirror of AudioNextListener: the same AudioActivity method with false instead of true, and the
 * clicked view ignored.
 */
package com.telmevo.app.view;

import android.view.View;

/**
 * Calls switchEpisode with false.
 */
class AudioPreviousListener implements View.OnClickListener {
	final AudioActivity activity;

	AudioPreviousListener(AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.switchEpisode(false);
	}
}
