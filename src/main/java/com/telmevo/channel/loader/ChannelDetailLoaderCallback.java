/*
 * Callback interface that a ChannelDetailLoader reports to; both outcomes receive the loader
 * itself.
 */
package com.telmevo.channel.loader;

/**
 * Outcome callbacks for a ChannelDetailLoader: onLoaded on success, onError with a code and
 * message.
 */
public interface ChannelDetailLoaderCallback {
	public void onLoaded(ChannelDetailLoader loader);

	public void onError(ChannelDetailLoader loader, int code, String message);

}
