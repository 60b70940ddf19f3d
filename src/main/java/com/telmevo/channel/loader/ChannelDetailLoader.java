/*
 * start() launches a BannerLoader and then a PostIndexLoader for the same channel and query. Each
 * reports through its own listener, which sets bannersDone or detailDone and calls tryFinish() or
 * fail(). The first failure goes to the callback, and cleanup() cancels whichever child is still
 * held. If either child fails to start, the other is undone and start() returns -1.
 */
package com.telmevo.channel.loader;

/**
 * Runs a BannerLoader and a PostIndexLoader side by side and calls back once both are done. It does
 * not register with EventBus itself.
 */
public class ChannelDetailLoader
{
	private long channelId;
	private String query;
	private ChannelDetailLoaderCallback callback;
	
	BannerLoader bannerLoader;
	boolean bannersDone = false;
	PostIndexLoader detailLoader;
	boolean detailDone = false;
	
	public ChannelDetailLoader(long channelId, String query, ChannelDetailLoaderCallback callback)
	{
		this.channelId = channelId;
		this.query = query;
		this.callback = callback;	
	}
	
	final void fail(int code, String message)
	{
		if (callback != null)
			callback.onError(this, code, message);		
		
		cleanup();
	}
	
	private void cleanup()
	{
		// Listeners clear their child reference before calling back, so only children still
		// running are cancelled here.
		if (bannerLoader != null)
		{
			bannerLoader.cancel();
			bannerLoader = null;
		}
		
		if (detailLoader != null)
		{
			detailLoader.cancel();
			detailLoader = null;
		}
	
		callback = null;		
	}
	
	private void finish()
	{
		if (callback != null)
			callback.onLoaded(this);		
		
		cleanup();
	}
	
	final void tryFinish()
	{
		if (bannersDone && detailDone)
			finish();
	}
	
	public int start()
	{
		BannerLoader banners = new BannerLoader(
				query,
				channelId,
				new ChannelDetailLoaderListener(this));		
		
		if (banners.start() < 0)
		{
			cleanup();
			return -1;
		}
		
		PostIndexLoader details = new PostIndexLoader(
				channelId,
				0L,
				query,
				false,
				true,
				new ChannelDetailIndexListener(this));
		
		if (details.startQuery() < 0)
		{
			// banners is not yet stored in bannerLoader, so it is cancelled directly; cleanup()
			// alone would not reach it.
			banners.cancel();
			cleanup();
			return -1;
		}
	
		this.bannerLoader = banners;
		this.detailLoader = details;
		
		// Returns 1 on success rather than a request id.
		return 1; 
	}
	
	public long getChannelId()
	{
		return channelId;
	}	
}
