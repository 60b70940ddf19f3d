/*
 * Fetches the published banner list for one placement and channel, stores it in BannerCache and
 * reports the outcome through BannerLoaderCallback. The constructor registers with EventBus.
 * start() sends the request and keeps its id, and onEventMainThread matches the reply by that id
 * before it delivers or fails. Every way out, including a failed start() and cancel(), runs
 * cleanup(). cleanup() cancels any pending request, drops the callback and unregisters, so each
 * instance serves one load.
 */
package com.telmevo.channel.loader;

import de.greenrobot.event.EventBus;
import com.telmevo.channel.cache.BannerCache;
import com.telmevo.channel.event.BannerListResponse;
import com.telmevo.channel.model.Banner;
import com.telmevo.channel.request.PublishedBannerHelper;
import com.telmevo.common.ErrorCode;

import java.util.List;
import java.util.Map;

public class BannerLoader
{
	private String placement;
	private long channelId;
	private BannerLoaderCallback callback;
	
	private int requestId = 0;
	private List<Long> bannerIds;
	private Map<Long, Banner> banners;
	
	public BannerLoader(String placement, long channelId, BannerLoaderCallback callback)
	{		
		this.placement = placement;
		this.channelId = channelId;
		this.callback = callback;
		
		// Registers at priority 100 so this instance gets BannerListResponse events on the main
		// thread until cleanup() unregisters it.
		EventBus.getDefault().register(this, 100);
	}
	
	private void fail(int code, String message)
	{
		if (callback != null)
			callback.onError(this, code, message);
		
		cleanup();
	}
	
	private void cleanup()
	{
		if (requestId > 0)
		{
			PublishedBannerHelper.cancelPublishedBanners(requestId);			
			requestId = 0;
		}
		
		callback = null;
		EventBus.getDefault().unregister(this);		
	}
	
	private void deliver()
	{
		// Banners are cached before the callback runs, so the callback can already read them from
		// BannerCache.
		BannerCache.getInstance().putBanners(channelId, bannerIds, banners);
		if (callback != null)
			callback.onComplete(this);
		
		cleanup();
	}
	
	public int start()
	{
		int requestId = PublishedBannerHelper.requestPublishedBanners(placement, channelId);
		if (requestId < 0)
		{
			cleanup();
			return -1;
		}
		
		this.requestId = requestId;
		return this.requestId;
	}
	
	public void cancel()
	{
		cleanup();
	}
	
	public long getChannelId()
	{
		return channelId;
	}
	
	public void onEventMainThread(BannerListResponse response)
	{
		// The response status carries the request id, so replies to other requests are ignored.
		if (response.getStatus() == requestId)
		{
			requestId = 0;
			if (response.getCode() == ErrorCode.NO_ERROR.getCode())
			{
				this.bannerIds = response.getIds();
				this.banners = response.getBanners();				
				
				this.deliver();
			}
			else
				fail(response.getCode(), response.getMessage());			
		}
	}	
}
