/*
 * Refreshes the play button and the progress display, then posts the activity's progressUpdater on
 * progressHandler again after 1000 ms.
 */
package com.telmevo.app.view;

class AudioProgressTask implements Runnable {
	final AudioActivity activity;

	AudioProgressTask(AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updatePlayButton();
		activity.updateProgressUi();
		activity.progressHandler.postDelayed(activity.progressUpdater, 1000);
	}
}
