/*
 * Reports a CommentLoader's outcome to its PostLoader. Success marks the comment query done so
 * tryFinish() can complete; errors go to fail().
 */
package com.telmevo.channel.loader;

class CommentLoadListener implements CommentLoaderListener 
{
    final PostLoader owner;
	
	CommentLoadListener(PostLoader loader)
	{
		owner = loader;		
	}

	@Override
	public void onLoaded(CommentLoader loader) 
	{
		owner.loaded = true;
		owner.tryFinish();
	}

	@Override
	public void onError(CommentLoader loader, int code, String message) 
	{
		owner.fail(code, message);
	}	
}
