/*
 * Passes a PostUserTask's result to its PostListLoader. It clears owner.loader first so the
 * owner's finish() does not cancel a task that has already ended.
 */
package com.telmevo.channel.loader;

class PostListLoaderListener implements PostUserTaskCallback 
{
    final PostListLoader owner;

	PostListLoaderListener(PostListLoader loader)
	{
		owner = loader;
	}
	
	@Override
	public void onComplete(PostUserTask task) 
	{
		owner.loader = null;
		owner.deliver();				
	}

	@Override
	public void onError(PostUserTask task, int code, String message) 
	{
		owner.loader = null;
		owner.fail(code, message);				
	}
	
}
