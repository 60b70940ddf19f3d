package com.telmevo.channel.cache;

import com.telmevo.channel.loader.CommentTask;
import com.telmevo.channel.loader.CommentTaskCallback;

/**
 * Forwards publish results to the cache. On success the CommentPublishResponse has code 0 and an
 * empty message.
 */
class CommentPublishListener implements CommentTaskCallback {

	final CommentCache owner;
	
	CommentPublishListener(CommentCache owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(CommentTask task) {
		this.owner.postPublishSuccess(task);

	}

	@Override
	public void onError(CommentTask task, int code, String message) {
		this.owner.postPublishError(task, code, message);
	}

}
