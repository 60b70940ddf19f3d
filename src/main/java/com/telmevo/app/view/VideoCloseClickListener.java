/*
 * Closes the video player activity when the close control is clicked.
 */
package com.telmevo.app.view;

import android.view.View;

class VideoCloseClickListener implements View.OnClickListener {

	final VideoPlayerActivity activity;
	
	VideoCloseClickListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
