/*
 * When playback ends, the same track plays again if channelId and objectIndex are both -1;
 * otherwise the activity moves to the next episode.
 */
package com.telmevo.app.view;

import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioActivity activity;

	AudioCompletionListener(AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (activity.channelId == -1 && activity.objectIndex == -1) {
			// loop
			mp.seekTo(0);
			mp.start();
		} else {
			activity.switchEpisode(true);
		}
	}
}
