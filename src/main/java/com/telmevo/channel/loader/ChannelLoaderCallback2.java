package com.telmevo.channel.loader;

class ChannelLoaderCallback2 implements PostLoaderListener {
	final ChannelDetailLoader task;

	ChannelLoaderCallback2(ChannelDetailLoader task) {
		this.task = task;
	}

	@Override
	public void onLoaded(PostLoader2 loader, int incrementalCount) {
		// Both paths drop detailLoader first. Only success sets detailDone before tryFinish runs.
		task.detailLoader = null;
		task.detailDone = true;
		task.tryFinish();
	}

	@Override
	public void onError(PostLoader2 loader, int errorCode, String errorMessage) {
		task.detailLoader = null;
		task.fail(errorCode, errorMessage);
	}
}
