/*
 * Adapts CommentLoadTaskCallback to CommentCache's postTask methods, holding only the cache that
 * owns it.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.loader.CommentLoadTask;
import com.telmevo.channel.loader.CommentLoadTaskCallback;

/**
 * Forwards load results to the cache, which clears the pending entry and builds a
 * ProgressResponse.
 */
class CommentLoadTaskListener implements CommentLoadTaskCallback {
	
	final CommentCache owner;
	
	CommentLoadTaskListener(CommentCache owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(CommentLoadTask task, int count) {
		// count is the task's result count, passed on as it is.
		this.owner.postTaskSuccess(task, count);
	}

	@Override
	public void onFailure(CommentLoadTask task, int code, String message) {
		this.owner.postTaskError(task, code, message);
	}

}
