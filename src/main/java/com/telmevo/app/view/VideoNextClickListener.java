/*
 * Next button handler that passes each click to the VideoPlayerActivity it holds; it keeps no
 * state of its own.
 */
package com.telmevo.app.view;

import android.view.View;

class VideoNextClickListener implements View.OnClickListener {

	final VideoPlayerActivity activity;
	
	VideoNextClickListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Resets the hide countdown, then calls switchObject(true), the same call used at the end
		// of playback.
		activity.resetHideCounter();
		activity.switchObject(true);
	}

}
