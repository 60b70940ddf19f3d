/*
 * Toggles the player controls on tap, but only in landscape.
 */
package com.telmevo.app.view;

import android.view.View;

class VideoControlClickListener implements View.OnClickListener {

	final VideoPlayerActivity activity;
	
	VideoControlClickListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Runs in every orientation, so any tap delays the auto-hide.
		activity.resetHideCounter();
		if (activity.landscape) {
			if (activity.controlsVisible) {
				activity.hideControls();
			} else {
				activity.showControls();
			}
		}
	}

}
