/*
 * Toggles playback through the media player delegate. Each tap first calls resetHideCountdown,
 * then either pauses or starts, and switches the spinner background and the play/pause icon to
 * match.
 */
package com.telmevo.app.view;

import android.view.View;

import com.telmevo.app.R;

class YoukuPlayPauseListener implements View.OnClickListener {
	final YoukuVideoActivity activity;

	YoukuPlayPauseListener(YoukuVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.resetHideCountdown();
		if (activity.getMediaPlayerDelegate().isPlaying()) {
			activity.getMediaPlayerDelegate().pause();
			activity.hideSpinnerGrayBg();
			activity.playPauseIcon.setImageResource(R.drawable.play);
		} else {
			activity.getMediaPlayerDelegate().start();
			activity.resetSpinnerBlackBg();
			activity.playPauseIcon.setImageResource(R.drawable.pause);
		}
	}
}
