/*
 * Receives a ChannelUserLoader's outcome: loaded, or an error code and message.
 */
package com.telmevo.channel.loader;

public interface ChannelUserLoaderListener {
	public void onLoaded(ChannelUserLoader loader);

	public void onError(ChannelUserLoader loader, int errorCode,
			String errorMessage);
}
