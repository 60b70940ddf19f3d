/*
 * Reports a PostListLoader's result: completion, or an error code and message.
 */
package com.telmevo.channel.loader;

public interface PostListLoaderCallback {

    public void onComplete(PostListLoader loader);

    public void onError(PostListLoader loader, int code, String message);
	
}
