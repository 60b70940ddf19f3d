/*
 * Seeks the video when the user drags the seek bar. It does nothing for changes made from code, or
 * while the player or its delegate is null.
 */
package com.telmevo.app.view;

import android.widget.SeekBar;

class YoukuSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final YoukuVideoActivity activity;

	YoukuSeekBarListener(YoukuVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser && activity.player != null && activity.player.getmMediaPlayerDelegate() != null) {
			activity.resetHideCountdown();
			int duration = activity.player.getmMediaPlayerDelegate().getDuration();
			if (duration > 0) {
				// Progress maps to a percentage of the duration: 25 on 600000 ms seeks to 150000
				// ms. A duration of 0 or less is skipped.
				activity.player.getmMediaPlayerDelegate().seekTo(duration * progress / 100);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// don't care
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// don't care
	}
}
