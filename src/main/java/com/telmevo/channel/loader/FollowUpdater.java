/*
 * Follows or unfollows a channel on the server and, after a successful reply, mirrors the change
 * in ChannelCache's followed set. The request id from start() ties the FlagResponse to this
 * instance, and any other status is ignored. Success and failure each notify the callback once,
 * then cleanup() unregisters from EventBus. Each instance therefore handles one change.
 */
package com.telmevo.channel.loader;

import de.greenrobot.event.EventBus;
import com.telmevo.channel.cache.ChannelCache;
import com.telmevo.channel.event.FlagResponse;
import com.telmevo.channel.request.FollowChannelHelper;
import com.telmevo.common.ErrorCode;

public class FollowUpdater
{
	private boolean follow;
	/**
	 * Sent with the request and passed to ChannelCache as the channel to add or remove.
	 */
	private long userId;
	private String key;
	private FollowUpdaterCallback callback;
	
	private int requestId = 0;
	
	public FollowUpdater(boolean follow, long userId, String key, FollowUpdaterCallback callback)
	{
		this.follow = follow;
		this.userId = userId;
		this.key = key;
		this.callback = callback;
		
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
			FollowChannelHelper.cancel(requestId);			
			requestId = 0;
		}		
		
		callback = null;
		EventBus.getDefault().unregister(this);				
	}
	
	private void apply()
	{
		if (follow)
			ChannelCache.getInstance().addFollowedChannel(userId);
		else
			ChannelCache.getInstance().removeFollowedChannel(userId);
		
		if (callback != null)
			callback.onComplete(this);
		
		cleanup();				
	}
	
	public int start()
	{
		int requestId = FollowChannelHelper.follow(key, userId, follow);
		if (requestId < 0)
		{
			// A failed send still unregisters, so no events reach this instance afterwards.
			cleanup();
			return -1;
		}
		
		this.requestId = requestId;
		return requestId;
	}
	
	public void onEventMainThread(FlagResponse response)
	{
		if (response.getStatus() == requestId)
		{
			requestId = 0;
			
			if (response.getCode() == ErrorCode.NO_ERROR.getCode())
				apply();
			else
				fail(response.getCode(), response.getMessage());			
		}		
	}	
}
