/*
 * Runs a PostLoader for one post alongside a statistics request for the same post, and applies the
 * returned post map to PostManager once both are done. PostThreadLoaderListener sets loaderDone
 * and clears loader. The PostMapResponse reply, matched by request id, sets ready, and tryFinish()
 * checks both flags. The first failure from either side reaches the callback, and cleanup()
 * cancels the other side and unregisters from EventBus.
 */
package com.telmevo.channel.loader;

import de.greenrobot.event.EventBus;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.event.PostMapResponse;
import com.telmevo.channel.model.Post;
import com.telmevo.channel.request.PostStatisticHelper;
import com.telmevo.common.ErrorCode;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PostThreadLoader
{
	private String channelId;
	private long postId;
	private PostThreadLoaderCallback callback;
	
	private int requestId = 0;
	private Map<Long, Post> posts;
	PostLoader loader;
	
	private boolean ready = false;
	boolean loaderDone = false;
	
	public PostThreadLoader(String channelId, long postId, PostThreadLoaderCallback callback)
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
			PostStatisticHelper.cancelStatistic(requestId);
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
	
	private void finish()
	{
		PostManager.getInstance().applyPosts(posts, false);
		if (callback != null)
			callback.onComplete(this);
		
		cleanup();
	}
	
	
	final void tryFinish()
	{
		if (ready && loaderDone)
			finish();
	}	
	
	public int start()
	{
		PostLoader loader = new PostLoader(channelId, postId, new PostThreadLoaderListener(this));
		
		if (loader.start() < 0)
		{
			cleanup();
			return -1;
		}
		
		// Statistics are requested for a set holding only this post's id.
		Set<Long> postIds = new HashSet<Long>();
		postIds.add(postId);
		
		int requestId = PostStatisticHelper.requestStatistic(channelId, postIds);
		if (requestId < 0)
		{
			// loader is not yet stored in the field, so it is cancelled directly; cleanup() alone
			// would leave it running.
			loader.cancel();
			cleanup();
			
			return -1;
		}
		
		this.loader = loader;
		this.requestId = requestId;
		// Returns the statistics request id.
		return this.requestId;
	}
		
	public long getPostId()
	{
		return postId;
	}
	
	public void onEventMainThread(PostMapResponse response)
	{
		if (response.getStatus() == requestId)
		{
			// Cleared first so cleanup() does not cancel a request that has already replied.
			requestId = 0;
			if (response.getCode() == ErrorCode.NO_ERROR.getCode())
			{
				posts = response.getPosts();
				ready = true;
				tryFinish();
			}
			else
				fail(response.getCode(), response.getMessage());			
		}
	}	
}
