/*
 * When playback ends, the video either loops or the player moves on to the next object.
 */
package com.telmevo.app.view;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

	final VideoPlayerActivity activity;
	
	VideoCompletionListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// With both channelId and objectIndex at -1 the video restarts from zero. Any other value
		// calls switchObject(true).
		if (activity.channelId == -1 && activity.objectIndex == -1) {
			activity.videoView.seekTo(0);
			activity.videoView.start();
		} else {
			activity.switchObject(true);
		}
	}

}
