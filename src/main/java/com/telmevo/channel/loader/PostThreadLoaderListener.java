/*
 * Reports a PostLoader's result to its PostThreadLoader. It clears the owner's loader field first,
 * so the owner's cleanup() does not cancel a loader that has already finished.
 */
package com.telmevo.channel.loader;

class PostThreadLoaderListener implements PostLoaderCallback 
{
    final PostThreadLoader owner;
	
	PostThreadLoaderListener(PostThreadLoader loader)
	{
		owner = loader;		
	}	
	
	@Override
	public void onComplete(PostLoader loader) 
	{
		owner.loaderDone = true;
		owner.loader = null;
		owner.tryFinish();
	}

	@Override
	public void onError(PostLoader loader, int code, String message) 
	{
		owner.loader = null;
		owner.fail(code, message);		
	}
}
