/*
 * Receives the outcome of a CommentTask: completion after the cache write, or an error code with
 * its message.
 */
package com.telmevo.channel.loader;

public interface CommentTaskCallback {

    public void onComplete(CommentTask task);

    public void onError(CommentTask task, int code, String message);
	
}
