/*
 * Loads a post in two stages. First a full-info request runs, and its TaskResponse is put into
 * PostManager. Then a PostLoader runs for the same post, which needs the post to be cached. The
 * PostLoader reports through SinglePostLoaderListener, which calls finish() or fail(). cleanup()
 * cancels whichever stage is pending and unregisters, so each instance loads once.
 */
package com.telmevo.channel.loader;

import de.greenrobot.event.EventBus;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.event.TaskResponse;
import com.telmevo.channel.request.PostReadAllInfoHelper;
import com.telmevo.common.ErrorCode;

public class SinglePostLoader
{
	private String channelId;
	private long postId;
	private SinglePostLoaderCallback callback;
		
	private int requestId = 0;
	PostLoader loader;
	
	public SinglePostLoader(String channelId, long postId, SinglePostLoaderCallback callback)
	{
		this.channelId = channelId;
		this.postId = postId;
		this.callback = callback;
		
		EventBus.getDefault().register(this, 100);
	}
	
	final void fail(int code, String message)
	{
		if (callback != null)
			callback.onError(this, code, message);
		
		cleanup();
	}
	
	private void cleanup()
	{
		if (requestId > 0)
		{
			PostReadAllInfoHelper.cancel(requestId);
			requestId = 0;
		}
		
		if (loader != null)
		{
			loader.cancel();
			loader = null;
		}
		
		callback = null;
		
		EventBus.getDefault().unregister(this);
	}
	
	final void finish()
	{		
		if (callback != null)
			callback.onComplete(this);
		
		cleanup();
	}
	
	private void load()
	{
		PostLoader loader = new PostLoader(channelId, postId, new SinglePostLoaderListener(this));
		
		if (loader.start() < 0)
		{
			// A PostLoader that fails to start, for instance because the post is still not cached,
			// is reported as INTERNAL_ERROR with an empty message.
			fail(ErrorCode.INTERNAL_ERROR.getCode(), "");
			return;
		}
		
		// Stored only after a successful start, so cleanup() cancels it only while it is running.
		this.loader = loader;
		return;
	}
	
	public int start()
	{		
		int requestId = PostReadAllInfoHelper.readAllInfo(channelId, postId);
		if (requestId < 0)
		{
			cleanup();
			return -1;
		}
				
		this.requestId = requestId;
		return this.requestId;
	}
	
	public long getPostId()
	{
		return postId;
	}
	
	public void onEventMainThread(TaskResponse response)
	{
		if (response.getStatus() == requestId)
		{
			requestId = 0;
			if (response.getCode() == ErrorCode.NO_ERROR.getCode())
			{
				// Must run before load(), since PostLoader.start() fails for posts missing from
				// PostManager.
				PostManager.getInstance().putPost(response.getTask());
				load();
			}
			else
				fail(response.getCode(), response.getMessage());			
		}		
	}	
}
