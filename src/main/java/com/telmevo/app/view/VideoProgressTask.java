/*
 * Each run refreshes the play icon and the time display in seconds, then reposts itself one second
 * later.
 */
package com.telmevo.app.view;

class VideoProgressTask implements Runnable {

	final VideoPlayerActivity activity;
	
	VideoProgressTask(VideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.updatePlayIcon();
		// Integer division truncates milliseconds, so 61999 ms shows as 61.
		int currentPos = activity.videoView.getCurrentPosition() / 1000;
		int duration = activity.videoView.getDuration() / 1000;
		activity.updateTimeDisplay(currentPos, duration);
		if (activity.landscape) {
			activity.hideCounter++;
			// In landscape, once hideCounter passes 3 the controls hide and the task is not
			// reposted.
			if (activity.hideCounter > 3) {
				activity.hideControls();
				return;
			}
		}
		activity.hideHandler.postDelayed(
				activity.hideControlsTask, 1000);
	}

}
