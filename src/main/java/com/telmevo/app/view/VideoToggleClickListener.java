package com.telmevo.app.view;

import android.view.View;

class VideoToggleClickListener implements View.OnClickListener {

	final VideoPlayerActivity activity;
	
	VideoToggleClickListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Resets the hide countdown, then switches with false, whereas fullscreen and completion
		// pass true.
		activity.resetHideCounter();
		activity.switchObject(false);
	}

}
