/*
 * Any playback error shows a load-failure toast and closes the audio screen. Returning true marks
 * the error as handled, so MediaPlayer does not also call the completion listener.
 */
package com.telmevo.app.view;

import android.media.MediaPlayer;

import com.telmevo.app.R;
import com.telmevo.common.ToastHelper;

class AudioErrorListener implements MediaPlayer.OnErrorListener {
	final AudioActivity activity;

	AudioErrorListener(AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		ToastHelper.getInstance().showShort(
				activity.getResources()
						.getString(R.string.loading_video_error));
		activity.finish();
		return true;
	}
}
