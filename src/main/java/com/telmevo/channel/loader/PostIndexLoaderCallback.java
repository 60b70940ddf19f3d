/*
 * Receives the outcome of the PostUserTask that fetches a PostIndexLoader's missing posts, then
 * finishes the loader: delivery on success, or failure with the task's code and message.
 */
package com.telmevo.channel.loader;

class PostIndexLoaderCallback implements PostUserTaskCallback {
	final PostIndexLoader loader;

	PostIndexLoaderCallback(PostIndexLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onComplete(PostUserTask task) {
		// Cleared first so the release inside deliver or notifyFailure won't cancel the finished
		// task.
		loader.fetchTask = null;
		loader.deliver();
	}

	@Override
	public void onError(PostUserTask task, int errorCode, String errorMessage) {
		loader.fetchTask = null;
		loader.notifyFailure(errorCode, errorMessage);
	}
}
