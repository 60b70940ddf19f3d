/*
 * Receives a SeriesLoader's outcome: loaded, or an error code and message.
 */
package com.telmevo.channel.loader;

public interface SeriesLoaderListener {
	public void onLoaded(SeriesLoader loader);

	public void onError(SeriesLoader loader, int errorCode, String errorMessage);
}
