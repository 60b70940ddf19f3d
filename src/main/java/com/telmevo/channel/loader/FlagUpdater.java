/*
 * Sends a like or unlike request for a post or a comment and, once the server confirms, applies
 * the same change to the local cache. start() sends the request. onEventMainThread matches the
 * SwitchResponse by request id and calls apply() or fail(). Both paths notify the callback once,
 * and then cleanup() cancels any pending request, drops the callback and unregisters from
 * EventBus.
 */
package com.telmevo.channel.loader;

import de.greenrobot.event.EventBus;
import com.telmevo.channel.cache.CommentCache;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.event.SwitchResponse;
import com.telmevo.channel.request.LikeHelper;
import com.telmevo.common.ErrorCode;

public class FlagUpdater
{
	/**
	 * false targets a post through PostManager; true targets a comment through CommentCache.
	 */
	private boolean collect;
	/**
	 * true adds the like, false removes it.
	 */
	private boolean enable;
	private long targetId;
	private String key;
	private FlagUpdaterCallback callback;
	
	private int requestId = 0;
	
	public FlagUpdater(String key, boolean collect, boolean enable, long targetId, FlagUpdaterCallback callback)
	{
		this.key = key;
		this.collect = collect;
		this.enable = enable;
		this.targetId = targetId;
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
			LikeHelper.cancel(requestId);			
			requestId = 0;
		}		
		
		callback = null;
		EventBus.getDefault().unregister(this);		
	}
	
	private void apply()
	{
		//if post
		if (!collect)
		{
			if (enable)
				PostManager.getInstance().likePostLocally(targetId);
			else
				PostManager.getInstance().unlikePostLocally(targetId);
		}
		else /*like a comment*/
		{
			if (enable)
				CommentCache.getInstance().likeCommentById(targetId);
			else
				CommentCache.getInstance().cancelLike(targetId);
		}
		
		if (callback != null)
			callback.onComplete(this);
		
		cleanup();		
	}
	
	public int start()
	{
		int requestId = LikeHelper.like(key, targetId, collect, enable);
		if (requestId < 0)
		{
			// A failed send still unregisters, so the instance gets no later events.
			cleanup();
			return -1;
		}
		
		this.requestId = requestId;
		
		return this.requestId;
	}
	
	public void onEventMainThread(SwitchResponse response)
	{
		if (response.getStatus() == requestId)
		{
			// Cleared first so cleanup() does not cancel a request that has already replied.
			requestId = 0;
			
			if (response.getCode() == ErrorCode.NO_ERROR.getCode())
				apply();
			else
				fail(response.getCode(), response.getMessage());						
		}
	}	
}
