/*
 * Previous button handler that passes each click to the VideoPlayerActivity it holds; it keeps no
 * state and ignores the clicked view.
 */
package com.telmevo.app.view;

import android.view.View;

class VideoPreviousClickListener implements View.OnClickListener {

	final VideoPlayerActivity activity;
	
	VideoPreviousClickListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Resets the hide countdown, then switches with false, whereas the next button and completion
		// pass true.
		activity.resetHideCounter();
		activity.switchObject(false);
	}

}
