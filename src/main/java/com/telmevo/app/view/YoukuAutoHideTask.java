/*
 * Posts hideRunnable again every 1000 ms. In fullscreen each run raises hideCountdown, and once it
 * passes 3 the controls are hidden and this run posts nothing more.
 */
package com.telmevo.app.view;

class YoukuAutoHideTask implements Runnable {
	final YoukuVideoActivity activity;

	YoukuAutoHideTask(YoukuVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.fullscreen) {
			activity.hideCountdown++;
			if (activity.hideCountdown > 3) {
				activity.hideControls();
				activity.cancelHide();
				return;
			}
		}
		activity.hideHandler.postDelayed(activity.hideRunnable, 1000);
	}
}
