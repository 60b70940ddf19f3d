/*
 * Once the video is ready, hides the loading indicator and, in landscape, any controls still
 * showing.
 */
package com.telmevo.app.view;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

	final VideoPlayerActivity activity;
	
	VideoPreparedListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.hideLoading();
		if (activity.landscape && activity.controlsVisible) {
			activity.hideControls();
		}
	}

}
