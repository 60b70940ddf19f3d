/*
 * Loads one page of a post index, fetches any posts PostManager does not have yet, stores the
 * result in PostManager and tells the listener. The loader registers on the EventBus when it is
 * built. startQuery sends the request, and onEventMainThread takes the PostSelectionResponse whose
 * status matches requestId. If posts are missing, a PostUserTask fetches them, and
 * PostIndexLoaderCallback then calls deliver or notifyFailure. Every ending, whether success,
 * failure or cancel, passes through release, which cancels whatever still runs, drops the listener
 * and unregisters.
 */
package com.telmevo.channel.loader;

import de.greenrobot.event.EventBus;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.event.PostSelectionResponse;
import com.telmevo.channel.entity.PostHolder;
import com.telmevo.channel.model.Post;
import com.telmevo.channel.request.GetPostHelper;
import com.telmevo.common.ErrorCode;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 加载帖子索引。首先拉取索引，然后加载未缓存的帖子。
 * 
 */
public class PostIndexLoader {
	/**
	 * 0 means no request is in flight; a positive value is the id from GetPostHelper.getPosts,
	 * which each response's status is matched against.
	 */
	private int requestId = 0;

	private long ownerId;
	private long pageId;
	private String token;
	private boolean includeDetails;
	private boolean descending;
	private PostIndexLoaderListener listener;

	// 导览信息
	private List<Long> postIds;
	private Map<Long, Post> postsById;
	/**
	 * Non-null only while a fetch started by this loader runs; PostIndexLoaderCallback clears it
	 * before calling back.
	 */
	PostUserTask fetchTask;

	/**
	 * Initialize a post loader. The loader starts requesting the index, then
	 * loads the posts that are not already cached. includeDetails and
	 * descending select how the result is stored in PostManager.
	 * 
	 * @param ownerId
	 *            Owner of the timeline the index is located in.
	 * @param pageId
	 *            First or last item to include.
	 * @param listener
	 *            Receives the result.
	 */
	public PostIndexLoader(long ownerId, long pageId, String token,
			boolean includeDetails, boolean descending, PostIndexLoaderListener listener) {
		this.ownerId = ownerId;
		this.pageId = pageId;
		this.token = token;
		this.includeDetails = includeDetails;
		this.descending = descending;
		this.listener = listener;
		// Registered with priority 100 in the constructor; release holds the matching unregister.
		EventBus.getDefault().register(this, 100);
	}

	/**
	 * The listener hears of the failure before release clears it, and after this call the loader
	 * handles no more events.
	 */
	final void notifyFailure(int errorCode, String errorMessage) {
		if (listener != null) {
			listener.onError(this, errorCode, errorMessage);
		}
		release();
	}

	/**
	 * Repeat calls find nothing left to cancel. With the listener cleared, no callback follows a
	 * release.
	 */
	private void release() {
		if (requestId > 0) {
			GetPostHelper.cancel(requestId);
			requestId = 0;
		}
		if (fetchTask != null) {
			fetchTask.cancel();
			fetchTask = null;
		}
		listener = null;
		// After unregistering, a late PostSelectionResponse no longer reaches a finished loader.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The increment is the size of postIds, and 0 when that is null or empty. For example, 20 ids
	 * give onLoaded(loader, 20).
	 */
	final void deliver() {
		int increment = 0;
		if (postIds != null && postIds.size() > 0) {
			increment = postIds.size();
			// includeDetails picks comment-id storage over post storage. descending resets or
			// replaces, otherwise the result is set or appended.
			if(includeDetails) {
				if(descending) {
					PostManager.getInstance().resetCommentIds(ownerId, postIds, postsById);
				} else {
					PostManager.getInstance().setCommentIds(ownerId, postIds, postsById);	
				}
			} else {
				if(descending) {
					PostManager.getInstance().replacePosts(ownerId, postIds, postsById);
				} else {
					PostManager.getInstance().appendPosts(ownerId, postIds, postsById);	
				}
			}			
		}
		if (listener != null) {
			listener.onLoaded(this, increment);
		}
		release();
	}

	/**
	 * Call once after construction. The returned id is the one a response's status must equal: for
	 * example, getPosts returning 7 stores requestId 7, and only a PostSelectionResponse with
	 * status 7 is handled.
	 */
	public int startQuery() {
		int queryRet = GetPostHelper.getPosts(token,
				Long.valueOf(ownerId),
				Long.valueOf(pageId),
				includeDetails);
		// -1 means nothing was started and the loader is already released.
		if (queryRet < 0) {
			release();
			return -1;
		} else {
			this.requestId = queryRet;
			return this.requestId;
		}
	}

	/**
	 * Stops the index request or the post fetch, whichever is still running.
	 */
	public void cancel() {
		release();
	}

	public long getOwnerId() {
		return this.ownerId;
	}

	public boolean isIncludeDetails() {
		return this.includeDetails;
	}

	public void onEventMainThread(PostSelectionResponse response) {
		// Other requests' responses are ignored. The id is cleared first so release does not
		// cancel a completed request.
		if (response.getStatus() == this.requestId) {
			this.requestId = 0;
			if (response.getCode() == ErrorCode.NO_ERROR.getCode()) {
				this.postIds = response.getIds();
				this.postsById = response.getPosts();
				Set<Long> missingIds = new HashSet<Long>();
				// Missing posts are judged by the keys of postsById, not postIds. Each key that
				// PostManager lacks is fetched before delivery.
				if (postsById != null && postsById.size() > 0) {
					Iterator<Long> it = this.postsById.keySet().iterator();
					while (it.hasNext()) {
						Long curId = it.next();
						PostHolder curPost = PostManager.getInstance().getPost(curId);
						if (curPost == null) {
							missingIds.add(curId);
						}
					}
				}
				// For example, keys {1, 2, 3} with only 2 cached give missingIds {1, 3}, which one
				// PostUserTask fetches.
				if (missingIds.size() > 0) {
					PostUserTask newTask = new PostUserTask(this.token,
							missingIds,
							new PostIndexLoaderCallback(this));
					int fetchRet = newTask.start();
					if (fetchRet < 0) {
						// A failed start is reported as INTERNAL_ERROR with no message text, and
						// notifyFailure releases the loader.
						notifyFailure(ErrorCode.INTERNAL_ERROR.getCode(), "");
					} else {
						// Kept only after a successful start, so release has a running task to
						// cancel.
						fetchTask = newTask;
					}
				} else {
					// Every post is already cached, or there are none, so the index is stored and
					// delivered at once.
					deliver();
				}
			} else {
				// Server errors keep the response's own code and message.
				notifyFailure(response.getCode(), response.getMessage());
			}
		}
	}

}
