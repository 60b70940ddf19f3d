/*
 * The constructor registers with EventBus. start() sends AddPost.request with every field except
 * authorId, and the PostAddEvent whose status equals the stored id leads to submit() or fail().
 * submit() builds the local Post, adds it to the thread through PostManager and stores the
 * returned value in resultId before it notifies the callback. After either outcome cleanup()
 * unregisters, so one instance creates one post.
 */
package com.telmevo.channel.loader;

import de.greenrobot.event.EventBus;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.event.PostAddEvent;
import com.telmevo.channel.model.Post;
import com.telmevo.channel.request.AddPost;
import com.telmevo.common.ErrorCode;

/**
 * Sends a new post to the server. With the returned post id, it then adds a matching Post
 * locally through PostManager.
 */
public class PostCreator
{
	private String token;
	private long threadId;
	private String content;
	private String title;
	private long mediaId;
	private int mediaType;
	private long authorId;
	private PostCreatorCallback callback;
	
	private int requestId = 0;
	private long postId;
	/**
	 * Holds the value PostManager.addPost returns; it stays 0 until a successful reply has been
	 * handled.
	 */
	private int resultId;
	
	public PostCreator(String token, long threadId, String title, String content, 
	        long mediaId, int mediaType, 
	        long authorId, PostCreatorCallback callback)
	{
		this.token = token;
		this.threadId = threadId;
		this.title = title;
		this.content = content;
		this.mediaId = mediaId;
		this.mediaType = mediaType;
		this.authorId = authorId;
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
			AddPost.cancel(requestId);			
			requestId = 0;
		}
				
		callback = null;
		
		EventBus.getDefault().unregister(this);		
	}
	
	private void submit()
	{
		/*build post*/
		Post post = new Post(postId);
		// The local copy is marked as a text post with no separate detail, and the sent content
		// becomes its summary.
		post.setIsTxt(true);
		post.setTitle(title);
		post.setSummary(content);
		post.setHasDetail(false);
		
		// The linked object is set only when both the id and the type are positive.
		if (mediaId > 0 && mediaType > 0)
		{
			post.setObjId(mediaId);
			post.setObjType(mediaType);
		}
		            
		// authorId is only set on the local copy; start() does not send it with the request.
		post.setAuthorId(authorId);
		
		this.resultId = PostManager.getInstance().addPost(threadId, post);
		
		if (callback != null)
			callback.onComplete(this);
		
		cleanup();		
	}	
	
	public int start()
	{
		int requestId = AddPost.request(token, threadId, title, content, mediaId, mediaType);
		if (requestId < 0)
		{
			cleanup();
			// A failed send unregisters at once, so the instance cannot be reused.
			return -1;
		}
		
		this.requestId = requestId;
		
		return requestId;
	}
		
	public long getThreadId()
	{
		return threadId;
	}
	
	public int getResultId()
	{
		return resultId;
	}
	
	public void onEventMainThread(PostAddEvent response)
	{
		if (response.getStatus() == requestId)
		{
			// Cleared before submit() so cleanup() skips AddPost.cancel for a request that has
			// already finished.
			requestId = 0;
			
			if (response.getCode() == ErrorCode.NO_ERROR.getCode())
			{
				// The id the server assigned becomes the new post's id.
				postId = response.getPostId();
				submit();
			}
			else
				fail(response.getCode(), response.getMessage());			
		}
	}	
}
