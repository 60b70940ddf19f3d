/*
 * Routes a PostIndexLoader's outcome back into its ChannelDetailLoader, updating it through
 * package-visible fields and methods.
 */
package com.telmevo.channel.loader;

class ChannelDetailIndexListener implements PostIndexLoaderListener {
	final ChannelDetailLoader task;

	ChannelDetailIndexListener(ChannelDetailLoader task) {
		this.task = task;
	}

	@Override
	public void onLoaded(PostIndexLoader loader, int incrementalCount) {
		// Both paths drop detailLoader first. Only success sets detailDone before tryFinish runs.
		task.detailLoader = null;
		task.detailDone = true;
		// tryFinish runs after detailDone is set, so the loader sees this part as finished when it
		// checks.
		task.tryFinish();
	}

	@Override
	public void onError(PostIndexLoader loader, int errorCode, String errorMessage) {
		task.detailLoader = null;
		task.fail(errorCode, errorMessage);
	}
}
