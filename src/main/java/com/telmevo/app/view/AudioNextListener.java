/*
 * One instance serves one AudioActivity; the clicked view is ignored, so every view it is set on
 * steps episodes the same way.
 */
package com.telmevo.app.view;

import android.view.View;

/**
 * Calls switchEpisode with true, the same call made on completion.
 */
class AudioNextListener implements View.OnClickListener {
	final AudioActivity activity;

	AudioNextListener(AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.switchEpisode(true);
	}
}
