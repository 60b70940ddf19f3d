/*
 * Routes a SeriesLoader's resource task result to its finish or notifyFailure.
 */
package com.telmevo.channel.loader;

class SeriesLoaderCallback implements ResourceLoadCallback {
	final SeriesLoader loader;

	SeriesLoaderCallback(SeriesLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onComplete(ResourceLoadTask task) {
		loader.finish();
	}

	@Override
	public void onError(ResourceLoadTask task, int errorCode, String errorMessage) {
		loader.notifyFailure(errorCode, errorMessage);
	}
}
