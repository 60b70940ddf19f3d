/*
 * Loads the recommended post list for a query, fetches any listed posts missing from PostManager,
 * then records the list as featured posts. The reply to start()'s request is matched by id. If
 * some posts are not cached, a PostUserTask is started and held in loader, and
 * PostListLoaderListener later calls deliver() or fail(). finish() cancels both the list request
 * and a running task, drops the callback and unregisters, so each loader runs once.
 */
package com.telmevo.channel.loader;

import de.greenrobot.event.EventBus;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.entity.PostHolder;
import com.telmevo.channel.event.PostListResponse;
import com.telmevo.channel.model.Post;
import com.telmevo.channel.request.RecommendedPostHelper;
import com.telmevo.common.ErrorCode;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PostListLoader
{
	private String query;
	private PostListLoaderCallback callback;
	
	private int requestId = 0;
	private List<Long> postIds;
	private Map<Long, Post> posts;
	
	PostUserTask loader;
	
	public PostListLoader(String query, PostListLoaderCallback callback)
	{
		this.query = query;
		this.callback = callback;
	
		EventBus.getDefault().register(this, 100);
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
			RecommendedPostHelper.cancel(requestId);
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
	
	final void deliver()
	{
		// A null or empty list leaves the featured posts untouched but still reports completion.
		if (postIds != null && postIds.size() > 0)
			PostManager.getInstance().setFeaturedPosts(postIds, posts);		
		
		if (callback != null)
			callback.onComplete(this);
		
		finish();
	}
	
	public int start()
	{
		int requestId = RecommendedPostHelper.requestRecommended(query);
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
	
	public String getQuery()
	{
		return query;
	}
	
	public void onEventMainThread(PostListResponse response)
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
		
		this.postIds = response.getIds();
		this.posts = response.getPosts();				
		
		/*find the ones not in cache*/
		Set<Long> fetchIds = new HashSet<Long>();
		// Missing posts are taken from the keys of the returned map, not from postIds. Example:
		// keys {4, 7} with only 7 uncached give fetchIds {7}.
		if (posts != null && posts.size() > 0)
		{
			for (long postId : posts.keySet())
			{
				PostHolder holder = PostManager.getInstance().getPost(postId);
				if (holder == null)
					fetchIds.add(postId);				
			}
		}
		
		if (fetchIds.size() > 0)
		{
			PostUserTask task = new PostUserTask(query, fetchIds, new PostListLoaderListener(this));
			int rid = task.start();
			// The task is kept only when it starts, so that finish() can cancel it later.
			if (rid < 0)
				fail(ErrorCode.INTERNAL_ERROR.getCode(), "");
			else
				this.loader = task;
		}
		else
			deliver();		
	}
}
