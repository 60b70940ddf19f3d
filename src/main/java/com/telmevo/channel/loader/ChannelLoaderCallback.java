/*
 * Reports a ChannelLoader's result: completion, or an error code and message.
 */
package com.telmevo.channel.loader;

public interface ChannelLoaderCallback {

    public void onComplete(ChannelLoader loader);

    public void onError(ChannelLoader loader, int code, String message);
	
}
