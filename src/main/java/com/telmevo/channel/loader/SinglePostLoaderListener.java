/*
 * Passes a PostLoader's outcome to its SinglePostLoader. It clears owner.loader first so the
 * owner's cleanup() does not cancel a loader that has already reported.
 */
package com.telmevo.channel.loader;

class SinglePostLoaderListener implements PostLoaderCallback
{
    final SinglePostLoader owner;

	SinglePostLoaderListener(SinglePostLoader loader)
	{
		owner = loader;
	}


	@Override
	public void onComplete(PostLoader loader)
	{		
		owner.loader = null;
		owner.finish();		
	}

	@Override
	public void onError(PostLoader loader, int code, String message)
	{		
		owner.loader = null;
		owner.fail(code, message);		
	}
}
