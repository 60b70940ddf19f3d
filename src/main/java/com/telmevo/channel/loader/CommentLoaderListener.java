/*
 * Receives a CommentLoader's outcome: loaded, or an error code and message.
 */
package com.telmevo.channel.loader;

public interface CommentLoaderListener {
	public void onLoaded(CommentLoader loader);

	public void onError(CommentLoader loader, int errorCode, String errorMessage);
}
