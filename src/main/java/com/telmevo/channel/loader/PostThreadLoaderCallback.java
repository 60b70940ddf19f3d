/*
 * Reports a PostThreadLoader's result: completion, or an error code and message.
 */
package com.telmevo.channel.loader;

public interface PostThreadLoaderCallback {

    public void onComplete(PostThreadLoader loader);

    public void onError(PostThreadLoader loader, int code, String message);
	
}
