/*
 * Toggles the player controls on tap, but only in fullscreen. Hiding also cancels the auto-hide
 * timer, while showing schedules it so the controls disappear again.
 */
package com.telmevo.app.view;

import android.view.View;

class YoukuControlsToggleListener implements View.OnClickListener {
	final YoukuVideoActivity activity;

	YoukuControlsToggleListener(YoukuVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		if (!activity.fullscreen) {
			return;
		}

		if (activity.controlsVisible) {
			activity.hideControls();
			activity.cancelHide();
		} else {
			activity.showControls();
			activity.scheduleHide();
		}
	}
}
