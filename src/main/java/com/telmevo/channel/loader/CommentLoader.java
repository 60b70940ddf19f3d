/*
 * Fetches comments by id, then the objects they point at, then their uncached authors, caches
 * comments and users, and reports to a listener. The comment response handler collects missing
 * objects into a ResourceLoadTask. When that task completes, its callback hands loadUsers the user
 * ids the task reports, and loadUsers adds comment authors and either delivers or sends a user
 * read. batchTask, requestId and userRequestId track what is in flight, so release can cancel it
 * and unregister the loader; release runs on every end path and from cancel.
 */
package com.telmevo.channel.loader;

import de.greenrobot.event.EventBus;
import com.telmevo.channel.cache.CommentCache;
import com.telmevo.channel.event.CommentMapResponse;
import com.telmevo.channel.flags.ModelUtils;
import com.telmevo.channel.model.Comment;
import com.telmevo.channel.request.ReadCommentHelper;
import com.telmevo.common.ErrorCode;
import com.telmevo.user.event.UsersLoadedEvent;
import com.telmevo.user.model.User;
import com.telmevo.user.remote.ReadUsersHelper;
import com.telmevo.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommentLoader {
	private int requestId = 0;
	private int userRequestId = 0;

	private String token;
	private Set<Long> commentIds;
	private CommentLoaderListener listener;

	private Map<Long, Comment> commentsById;
	private Map<Long, User> usersById;
	/**
	 * Package-visible so CommentLoaderCallback can clear it once the task has ended.
	 */
	ResourceLoadTask batchTask;

	public CommentLoader(String token, Set<Long> commentIds, CommentLoaderListener listener) {
		this.token = token;
		this.commentIds = commentIds;
		this.listener = listener;
		EventBus.getDefault().register(this, 100);
	}

	final void notifyFailure(int errorCode, String errorMessage) {
		if (listener != null) {
			listener.onError(this, errorCode, errorMessage);
		}
		release();
	}

	/**
	 * Adds each non-null comment author the session lacks into the set passed in, or into a new
	 * set on null. With no ids it delivers at once; otherwise it sends a user read.
	 */
	final void loadUsers(Set<Long> userIds) {
		if (userIds == null) {
			userIds = new HashSet<Long>();
		}
		if (this.commentsById != null && this.commentsById.size() > 0) {
			Iterator<Long> it = this.commentsById.keySet().iterator();
			while (it.hasNext()) {
				Long curId = it.next();
				Comment curComment = this.commentsById.get(curId);
				Long authorId = curComment.getAuthorId();
				if (authorId != null && SessionManager.getInstance().getUser(authorId) == null) {
					userIds.add(authorId);
				}
			}
		}
		if (userIds != null && userIds.size() > 0) {
			int userRet = ReadUsersHelper.readUsers(token, userIds, 1);
			if (userRet < 0) {
				notifyFailure(ErrorCode.INTERNAL_ERROR.getCode(), "");
			} else {
				userRequestId = userRet;
			}
		} else {
			deliver();
		}
	}

	private void release() {
		if (requestId > 0) {
			ReadCommentHelper.cancelReadComment(requestId);
			requestId = 0;
		}
		if (userRequestId > 0) {
			ReadUsersHelper.cancelRequest(userRequestId);
			userRequestId = 0;
		}
		if (batchTask != null) {
			batchTask.cancel();
			batchTask = null;
		}
		listener = null;
		EventBus.getDefault().unregister(this);
	}

	private void deliver() {
		// Users are cached before comments, and both before onLoaded.
		if (usersById != null && usersById.size() > 0) {
			SessionManager.getInstance().cacheUsers(usersById);
		}
		if (commentsById != null && commentsById.size() > 0) {
			CommentCache.getInstance().updateComments(commentsById);
		}
		if (listener != null) {
			listener.onLoaded(this);
		}
		release();
	}

	public int startQuery() {
		int queryRet = ReadCommentHelper.requestReadComment(this.token, this.commentIds);
		if (queryRet < 0) {
			release();
			return -1;
		} else {
			this.requestId = queryRet;
			return this.requestId;
		}
	}

	/**
	 * Ends the load without any listener callback.
	 */
	public void cancel() {
		release();
	}

	public void onEventMainThread(CommentMapResponse response) {
		// Clearing the id first keeps a repeat of the same response from being handled again.
		if (response.getStatus() == this.requestId) {
			this.requestId = 0;
			if (response.getCode() == ErrorCode.NO_ERROR.getCode()) {
				commentsById = response.getComments();
				// An empty or missing result still delivers, so the listener gets onLoaded with
				// nothing cached.
				if (commentsById == null || commentsById.size() == 0) {
					deliver();
				} else {
					List<ResourceKey> pendingFetches = new ArrayList<ResourceKey>();
					Iterator<Long> it = commentsById.keySet().iterator();
					while (it.hasNext()) {
						Long curId = it.next();
						Comment curComment = commentsById.get(curId);
						// Comments lacking an object type or id have no target to fetch.
						if (curComment.getObjId() != null && curComment.getObjType() != null) {
							if (!ModelUtils.existsForType(curComment.getObjType(), curComment.getObjId())) {
								ResourceKey fetchKey = 
										new ResourceKey(curComment.getObjType(), curComment.getObjId());
								pendingFetches.add(fetchKey);
							}
						}
					}
					if (pendingFetches.size() == 0) {
						// With no objects to fetch, user loading starts directly and requests only
						// comment authors.
						loadUsers(null);
					} else {
						ResourceLoadTask task = new ResourceLoadTask(token,
								pendingFetches,
								new CommentLoaderCallback(this),
								false);
						int taskRet = task.start();
						if (taskRet < 0) {
							notifyFailure(ErrorCode.INTERNAL_ERROR.getCode(), "");
						} else {
							// Stored only after a successful start, so release cancels only a
							// running task.
							batchTask = task;
						}
					}
				}
			} else {
				notifyFailure(response.getCode(), response.getMessage());
			}
		}
	}

	public void onEventMainThread(UsersLoadedEvent event) {
		if (event.getRequestId() == this.userRequestId) {
			this.userRequestId = 0;
			if (event.getCode() == ErrorCode.NO_ERROR.getCode()) {
				this.usersById = event.getUsers();
				deliver();
			} else {
				notifyFailure(event.getCode(), event.getMessage());
			}
		}
	}

}
