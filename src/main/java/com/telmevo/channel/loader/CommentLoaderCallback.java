/*
 * Routes a CommentLoader's resource task outcome back into it.
 */
package com.telmevo.channel.loader;

class CommentLoaderCallback implements ResourceLoadCallback {
	final CommentLoader loader;

	CommentLoaderCallback(CommentLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onComplete(ResourceLoadTask task) {
		// Cleared first, so the release reached through loadUsers does not cancel the finished
		// task.
		loader.batchTask = null;
		loader.loadUsers(task.collectMissingUserIds());
	}

	@Override
	public void onError(ResourceLoadTask task, int errorCode, String errorMessage) {
		loader.batchTask = null;
		loader.notifyFailure(errorCode, errorMessage);
	}
}
