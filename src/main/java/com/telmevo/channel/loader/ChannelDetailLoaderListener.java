/*
 * Forwards a BannerLoader's result to its ChannelDetailLoader. It first clears the owner's
 * reference so the owner's cleanup does not cancel a loader that has already finished.
 */
package com.telmevo.channel.loader;

class ChannelDetailLoaderListener implements BannerLoaderCallback 
{
    final ChannelDetailLoader owner;

	ChannelDetailLoaderListener(ChannelDetailLoader loader)
	{
		owner = loader;		
	}

	@Override
	public void onComplete(BannerLoader task) 
	{
		owner.bannerLoader = null;
		owner.bannersDone = true;
		owner.tryFinish();	
	}

	@Override
	public void onError(BannerLoader task, int code, String message) 
	{
		owner.bannerLoader = null;
		owner.fail(code, message);
	}	
}
