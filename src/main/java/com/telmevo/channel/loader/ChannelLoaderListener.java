/*
 * Forwards a ChannelUserLoader's outcome to its ChannelLoader: success completes through deliver()
 * and an error ends through fail().
 */
package com.telmevo.channel.loader;

class ChannelLoaderListener implements ChannelUserLoaderListener
{
    final ChannelLoader owner;

	ChannelLoaderListener(ChannelLoader loader)
	{
		owner = loader;		
	}


	@Override
	public void onLoaded(ChannelUserLoader loader)
	{
		owner.deliver();		
	}

	@Override
	public void onError(ChannelUserLoader loader, int code, String message)
	{
		owner.fail(code, message);		
	}	
}
