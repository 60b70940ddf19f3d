/*
 * Loads what one cached post needs, its text detail when required and its comment list, then
 * writes both into PostManager and CommentCache. start() may send two requests, a detail read and
 * a comment query. Each reply arrives through its own onEventMainThread overload and is matched by
 * its own request id. The flags ready and loaded record which parts are done, and tryFinish()
 * completes only when both are true. Any error reaches the callback once, and cleanup() cancels
 * whichever request is still pending and unregisters from EventBus.
 */
package com.telmevo.channel.loader;

import de.greenrobot.event.EventBus;
import com.telmevo.channel.cache.CommentCache;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.entity.PostHolder;
import com.telmevo.channel.event.CommentListResponse;
import com.telmevo.channel.event.TextResponse;
import com.telmevo.channel.model.Comment;
import com.telmevo.channel.model.Post;
import com.telmevo.channel.request.GetCommentHelper;
import com.telmevo.channel.request.ReadDetailHelper;
import com.telmevo.common.ErrorCode;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PostLoader
{
	private String channelId;
	private long postId;
	private PostLoaderCallback callback;
	
	private int detailRequestId = 0;
	/**
	 * Text returned by the detail read. It is null when no detail was requested, and then finish()
	 * leaves the post content alone.
	 */
	private String cursor;
	private int listRequestId = 0;
	private List<Long> commentIds;
	private Map<Long, Comment> comments;
	private boolean ready = true; /*false while the detail request is pending*/
	
	/**
	 * Package-visible so CommentLoadListener can set it after the missing comments are fetched.
	 */
	boolean loaded = false; /*comment query done*/
	
	public PostLoader(String channelId, long postId, PostLoaderCallback callback)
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
		if (detailRequestId > 0)
		{
			ReadDetailHelper.cancelReadDetail(detailRequestId);
			detailRequestId = 0;
		}
		
		if (listRequestId > 0)
		{
			GetCommentHelper.cancel(listRequestId);
			listRequestId = 0;
		}
		
		callback = null;
		
		EventBus.getDefault().unregister(this);
	}
	
	private void finish()
	{		
		if (cursor != null)
			PostManager.getInstance().updateContent(postId, cursor);
		
		// Replaces the post's replies with the ids and map from the comment reply.
		CommentCache.getInstance().replaceReplies(postId, commentIds, comments);
		
		if (callback != null)
			callback.onComplete(this);
		
		cleanup();
	}
	
	final void tryFinish()
	{
		if (ready && loaded)
			finish();
	}
	
	public int start()
	{		
		PostHolder holder = PostManager.getInstance().getPost(postId);
		// A post missing from PostManager cannot be loaded; the call unregisters and returns -1.
		if (holder == null)
		{
			cleanup();
			return -1;	
		}	
		
		Post post = holder.getPost();
		
		// Detail is requested only when the holder has no note and the post is flagged both as
		// having detail and as text; a null flag counts as false.
		if (holder.getNote() == null)		
		{
			/*post content*/
			if (post.getHasDetail() != null && post.getHasDetail()
			        && post.getIsTxt() != null && post.getIsTxt())
			{			   
				// A null version is sent as 0.
				int ver = 0;
				if (post.getVer() != null)
					ver = post.getVer();
				
			    int requestId = ReadDetailHelper.requestReadDetail(channelId, postId, ver);
			    if (requestId < 0)
			    {
			        cleanup();
			        return -1;
			    }
			    
			    // Keeps tryFinish() from completing on the comment reply alone until the detail
			    // text has arrived.
			    ready = false;
			    detailRequestId = requestId;			    	
			}
		}
		
		// Example: a text post with detail and no note sends two requests and finishes only after
		// both replies. Any other post sends just this one, because ready stays true.
		int requestId = GetCommentHelper.getComments(channelId, postId, 0L, false);
		if (requestId < 0)
		{
			// cleanup also cancels a detail request already sent.
			cleanup();
			return -1;
		}
		
		listRequestId = requestId;
		// Returns the comment request id, not the detail one.
		return listRequestId;
	}
		
	public void cancel()
	{
		cleanup();
	}
	
	public void onEventMainThread(TextResponse response)
	{
		if (response.getStatus() == detailRequestId)
		{
			// Cleared first so cleanup() does not cancel a detail request that has already
			// replied.
			detailRequestId = 0;
			
			if (response.getCode() == ErrorCode.NO_ERROR.getCode())
			{
				cursor = response.getText();
				ready = true;
				tryFinish();
			}
			else
				fail(response.getCode(), response.getMessage());
		}	
	}

	public void onEventMainThread(CommentListResponse response)
	{
		if (response.getStatus() == listRequestId)
		{
			listRequestId = 0;
			
			if (response.getCode() == ErrorCode.NO_ERROR.getCode())
			{
				commentIds = response.getIds();
				comments = response.getComments();
				
				Set<Long> fetchIds = new HashSet<Long>();
				// Comments already in CommentCache are skipped. Example: ids [10, 11] with 10
				// cached give fetchIds {11}.
				if (commentIds != null && commentIds.size() > 0)
				{
					for (Long id : commentIds)
					{						
						Comment comment = CommentCache.getInstance().getComment(id);
						if (comment == null)
							fetchIds.add(id);								
					}
				}

				if (fetchIds.size() > 0)
				{
					/*fetch the replies not in cache*/
					CommentLoader loader = new CommentLoader(channelId, fetchIds, new CommentLoadListener(this));
					int rid = loader.startQuery();				
					if (rid < 0)
						fail(ErrorCode.INTERNAL_ERROR.getCode(), "");
				}
				else
				{
					// Nothing needs fetching, so the comment side is done at once.
					loaded = true;
					tryFinish();
				}				
			}
			else
				fail(response.getCode(), response.getMessage());
		}				
	}	
}
