/*
 * Interface that a CommentLoadTask reports to; CommentLoadTaskListener implements it for
 * CommentCache.
 */
package com.telmevo.channel.loader;

/**
 * Receives a CommentLoadTask's outcome: a result count, or an error code and message.
 */
public interface CommentLoadTaskCallback {

    public void onSuccess(CommentLoadTask task, int resultCount);

    public void onFailure(CommentLoadTask task, int code, String message);
	
}
