/*
 * Closes the audio player screen when the attached view is clicked.
 */
package com.telmevo.app.view;

import android.view.View;

class AudioCloseListener implements View.OnClickListener {
	final AudioActivity activity;

	AudioCloseListener(AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
