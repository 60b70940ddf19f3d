/*
 * Seeks the audio player only when the user drags the bar, so progress set from code never causes
 * a seek.
 */
package com.telmevo.app.view;

import android.widget.SeekBar;

class AudioSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final AudioActivity activity;

	AudioSeekBarListener(AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			int duration = activity.mediaPlayer.getDuration();
			if (duration > 0) {
				// Progress is read as a percentage of the duration in ms: 50 on a 240000 ms track
				// seeks to 120000 ms.
				activity.mediaPlayer.seekTo(duration * progress / 100);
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
