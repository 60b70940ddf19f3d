/*
 * Adapts CommentLoaderListener to the CommentLoadTask that owns the fetch.
 */
package com.telmevo.channel.loader;

/**
 * Relays a CommentLoader result to its CommentLoadTask. fetchTask is cleared before either
 * callback runs.
 */
class CommentFetchListener implements CommentLoaderListener
{
	final CommentLoadTask owner;
	
	CommentFetchListener(CommentLoadTask task)
	{
		owner = task;		
	}
	
	@Override
	public void onLoaded(CommentLoader loader) 
	{
		owner.fetchTask = null;
		// With fetchTask null, the owner no longer holds the loader that just finished when it
		// handles the result.
		owner.onLoaded();
	}

	@Override
	public void onError(CommentLoader loader, int code, String message) 
	{
		owner.fetchTask = null;
		owner.notifyFailure(code, message);
	}
}
