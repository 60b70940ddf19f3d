/*
 * Loads the recommended channel list for a query and makes sure each listed channel is in
 * ChannelCache before it reports. Once the list reply arrives, ids missing from the cache are
 * fetched with a ChannelUserLoader, whose listener calls back into deliver() or fail(). deliver()
 * updates the followed list in ChannelCache and notifies the callback. It then calls finish(),
 * which cancels any pending request, drops the callback and unregisters from EventBus.
 */
package com.telmevo.channel.loader;

import de.greenrobot.event.EventBus;
import com.telmevo.channel.cache.ChannelCache;
import com.telmevo.channel.event.ChannelListResponse;
import com.telmevo.channel.entity.ChannelHolder;
import com.telmevo.channel.model.Channel;
import com.telmevo.channel.request.RecommendedChannelHelper;
import com.telmevo.common.ErrorCode;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChannelLoader
{
	private String channelQuery;
	private ChannelLoaderCallback callback;
	
	private int requestId = 0;
	private List<Long> channelIds;
	private Map<Long, Channel> channels;
	
	public ChannelLoader(String query, ChannelLoaderCallback callback)
	{
		EventBus.getDefault().register(this, 100);
	
		this.channelQuery = query;
		this.callback = callback;
	}
	
	final void fail(int code, String message)
	{
		if (callback != null)
			callback.onError(this, code, message);		
		
		finish();
	}
	
	private void finish()
	{
		if (requestId > 0)
		{
			RecommendedChannelHelper.cancel(requestId);
			requestId = 0;
		}

		callback = null;
		EventBus.getDefault().unregister(this);
	}
	
	final void deliver()
	{
		ChannelCache.getInstance().updateFollowedList(channelIds, channels);		
		
		if (callback != null)
			callback.onComplete(this);
		
		finish();
	}
	
	public int start()
	{
		int requestId = RecommendedChannelHelper.requestRecommended(channelQuery);
		if (requestId < 0)
		{
			finish();
			return -1;
		}
		
		this.requestId = requestId;
		return this.requestId;
	}
	
	public void cancel()
	{
		finish();
	}
	
	public String getChannelQuery()
	{
		return channelQuery;
	}
	
	public void onEventMainThread(ChannelListResponse response)
	{
		if (response.getStatus() != requestId)
			return;
		
		// Cleared first so finish() does not cancel a request that has already replied.
		requestId = 0;
		
		if (response.getCode() != ErrorCode.NO_ERROR.getCode())
		{
			fail(response.getCode(), response.getMessage());
			return;
		}
		
		this.channelIds = response.getIds();
		this.channels = response.getChannels();				
		
		// A null or empty id list is delivered as is, with no cache lookups.
		if (channelIds == null || channelIds.size() == 0)
		{
			deliver();
			return;
		}			
		
		/*find the ones not in cache*/
		Set<Long> fetchIds = new HashSet<Long>();
		// Example: ids [1, 2, 3] with only 1 and 3 in ChannelCache give fetchIds {2}, so only
		// channel 2 is loaded before deliver(). Duplicate ids collapse in the set.
		for (Long channelId : channelIds)
		{
			ChannelHolder channel = ChannelCache.getInstance().getChannel(channelId);
			if (channel == null)
				fetchIds.add(channelId);
		}
		
		if (fetchIds.size() == 0)
		{
			deliver();
			return;
		}
		
		/*load the ones not in cache*/
		ChannelUserLoader loader = new ChannelUserLoader(channelQuery, fetchIds, new ChannelLoaderListener(this));
		// A negative id is reported at once as INTERNAL_ERROR with an empty message; otherwise
		// completion waits for ChannelLoaderListener.
		int rid = loader.startQuery();
		if (rid < 0)
			fail(ErrorCode.INTERNAL_ERROR.getCode(), "");
		
		return;				
	}
}
