/*
 * Keeps an in-memory cache of comments by id, plus one ordered id list per post for each load
 * direction: commentIds when ascending is false, replyIds when it is true. Loads go through
 * CommentLoadTask, with at most one pending task per post and direction; postTaskSuccess and
 * postTaskError clear that entry and post a ProgressResponse on the default EventBus. Publishing
 * and like requests start CommentTask and FlagUpdater objects. The local like state changes only
 * through likeCommentById and cancelLike. The request methods return -1 when a task fails to
 * start, 0 when nothing needs loading and 1 when a request is started or already pending.
 */
package com.telmevo.channel.cache;

import de.greenrobot.event.EventBus;
import com.telmevo.channel.entity.PostHolder;
import com.telmevo.channel.event.CommentDeletedEvent;
import com.telmevo.channel.event.CommentPublishResponse;
import com.telmevo.channel.event.ProgressResponse;
import com.telmevo.channel.flags.LikeFlag;
import com.telmevo.channel.flags.ModelUtils;
import com.telmevo.channel.loader.CommentLoadTask;
import com.telmevo.channel.loader.CommentTask;
import com.telmevo.channel.loader.FlagUpdater;
import com.telmevo.channel.model.Comment;
import com.telmevo.channel.request.RemoveCommentHelper;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentCache {
	
	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static CommentCache instance = new CommentCache();
	/**
	 * Holds every cached comment by id; both id lists only refer to entries here and keep no
	 * Comment objects of their own.
	 */
	private Map<Long, Comment> comments = new HashMap<Long, Comment>();
	private Map<Long, List<Long>> commentIds = new HashMap<Long, List<Long>>();
	private Map<Long, List<Long>> replyIds = new HashMap<Long, List<Long>>();
	/**
	 * Each post has at most one in-flight load per direction; these maps guard against starting a
	 * second one and are cleared by postTaskSuccess and postTaskError.
	 */
	private Map<Long, CommentLoadTask> pendingComments = new HashMap<Long, CommentLoadTask>();
	private Map<Long, CommentLoadTask> pendingReplies = new HashMap<Long, CommentLoadTask>();
	
	/**
	 * Starts the task first and records it as pending only if start() succeeded, so a failed start
	 * leaves no entry that would block later requests. lastId 0 with reset true asks for the first
	 * page; requestMore passes the last cached id with reset false.
	 */
	private int createTask(String token, long postId, long lastId, boolean ascending, boolean reset) {
		CommentLoadTask task = new CommentLoadTask(postId, lastId, token, ascending, reset,
				new CommentLoadTaskListener(this));
		int ret = task.start();
		if(ret < 0) {
			return -1;
		}
		
		if(ascending) {
			pendingReplies.put(postId, task);
		} else {
			pendingComments.put(postId, task);
		}
		return 1;
	}
	
	public static CommentCache getInstance() {
		return instance;
	}

	void postPublishSuccess(CommentTask task) {
		CommentPublishResponse event = new CommentPublishResponse(0, "", 0,
				task.getPostId());
		EventBus.getDefault().post(event);
	}
	
	void postPublishError(CommentTask task, int code, String message) {
		CommentPublishResponse event = new CommentPublishResponse(code, message, 0, task.getPostId());
		EventBus.getDefault().post(event);
	}
	
	/**
	 * Removing the pending entry before posting lets a subscriber that handles the event
	 * synchronously start the next load; otherwise it would get 1 with no task running.
	 */
	void postTaskSuccess(CommentLoadTask task, int count) {
		if(task.isAscending()) {
			pendingReplies.remove(task.getPostId());
		} else {
			pendingComments.remove(task.getPostId());
		}
		ProgressResponse event = new ProgressResponse(0, "", 0, 
				task.getPostId(), count, task.isAscending());
		EventBus.getDefault().post(event);
	}
	
	void postTaskError(CommentLoadTask task, int code, String message) {
		if(task.isAscending()) {
			pendingReplies.remove(task.getPostId());
		} else {
			pendingComments.remove(task.getPostId());
		}
		
		ProgressResponse event = new ProgressResponse(code, message, 0, task.getPostId(), 0,
				task.isAscending());
		EventBus.getDefault().post(event);
	}
	
	/**
	 * Updates only comments already cached, passing the incoming comment first and the cached one
	 * second; ids not yet in this.comments are skipped, so this never adds entries.
	 */
	private void mergeComments(Map<Long, Comment> comments) {
		if(comments == null || comments.size() == 0) {
			return;
		}
		
		for(Long id : comments.keySet()) {
			Comment comment = comments.get(id);
			Comment c = this.comments.get(id);
			if(c != null) {
				ModelUtils.copyCommentFields(comment, c);
			}
		}
	}
	
	public int getCount(long postId, boolean ascending) {
		List<Long> list;
		if(ascending) {
			list = replyIds.get(postId);
		} else {
			list = commentIds.get(postId);
		}
		return list == null ? 0 : list.size();
	}
	
	/**
	 * Returns 0 without a request when the cached flag already has LIKE set. The local flag and
	 * count are not changed here, and the listener ignores the server result.
	 */
	public int likeComment(String token, long commentId) {
		if(isLiked(commentId)) {
			return 0;
		}
		
		FlagUpdater updater = new FlagUpdater(token, true, true, commentId, 
				new NoopLikeListener(this));
		if(updater.start() < 0) {
			return -1;
		}
		
		return 1;
	}

	/**
	 * Ignores the cache and returns the code from RemoveCommentHelper.removeComment as is.
	 */
	public int requestCommentList(String token, long courseId, long nextId) {
		return RemoveCommentHelper.removeComment(token, courseId, nextId);
	}

	public int publishComment(String token, long postId, String content, long mediaId, int mediaType, long replyToId, long userId) {
		CommentTask task = new CommentTask(token, postId, content, mediaId, mediaType,
				replyToId, userId, new CommentPublishListener(this));
		if(task.start() < 0) {
			return -1;
		}
		return 1;
	}

	/**
	 * Returns 0 when the post already has ids in that direction, and 1 when a load is pending.
	 * Otherwise it returns the first-page result from createTask: with no list and no pending
	 * task, ascending true starts a reset load whose pending entry goes into pendingReplies.
	 */
	public int requestComments(String token, long postId, boolean ascending) {
		int ret;
		
		List<Long> list;
		if(ascending) {
			list = replyIds.get(postId);
		} else {
			list = commentIds.get(postId);
		}
		if(list != null && list.size() > 0) {
			ret = 0;
		} else {
			if((ascending && !pendingReplies.containsKey(postId))
					|| (!ascending && !pendingComments.containsKey(postId))) {
				ret = createTask(token, postId, 0, ascending, true);
			} else {
				ret = 1;
			}
		}
		return ret;
	}

	public Comment getComment(long cmtId) {
		return comments.get(cmtId);
	}

	/**
	 * Returns null for a negative or out-of-range index and for an id whose comment is not in the
	 * map.
	 */
	public Comment getCommentAt(long postId, int index, boolean ascending) {
		List<Long> list;
		if(ascending) {
			list = replyIds.get(postId);
		} else {
			list = commentIds.get(postId);
		}
		if(list == null || index < 0 || index >= list.size()) {
			return null;
		}
		
		long commentId = list.get(index);
		return comments.get(commentId);
	}
	
	/**
	 * Stores the comment but adds its id to neither list. It then bumps the post's comment count,
	 * treating a null count as 0, so null becomes 1.
	 */
	public void putComment(long postId, Comment comment) {
		comments.put(comment.getId(), comment);
		
		PostHolder holder = PostManager.getInstance().getPost(postId);
		if(holder != null) {
			int c = holder.getPost().getCommentCnt() == null ? 0 : holder.getPost().getCommentCnt();
			c += 1;
			holder.getPost().setCommentCnt(c);
		}
	}
	
	/**
	 * Appends to commentIds, the list used when ascending is false, without removing duplicates;
	 * the list is created on first use even if ids is empty.
	 */
	public void appendReplies(long postId, List<Long> ids, Map<Long, Comment> comments) {
		List<Long> list = commentIds.get(postId);
		if(list == null) {
			list = new ArrayList<Long>();
			commentIds.put(postId, list);
		}
		if(ids != null && ids.size() > 0) {
			list.addAll(ids);
		}
		mergeComments(comments);
	}
	
	/**
	 * Unlike mergeComments, every incoming comment ends up in the map; when one is already cached,
	 * fields are copied with the cached comment passed first before the incoming object replaces
	 * it.
	 */
	public void updateComments(Map<Long, Comment> comments) {
		if(comments == null || comments.size() == 0) {
			return;
		}
		
		for(Long id : comments.keySet()) {
			Comment comment = comments.get(id);
			Comment c = this.comments.get(id);
			if(c != null) {
				ModelUtils.copyCommentFields(c, comment);
			}
			this.comments.put(id, comment);
		}
	}
	
	public int unlikeComment(String token, long commentId) {
		if(!isLiked(commentId)) {
			return 0;
		}
		
		FlagUpdater updater = new FlagUpdater(token, true, false, commentId,
				new NoopReplyListener(this));
		if(updater.start() < 0) {
			return -1;
		}
		
		return 1;
	}
	
	/**
	 * Unlike requestComments, does not check for cached ids: it starts a reset load whenever none
	 * is pending, and returns 1 if one is.
	 */
	public int withdrawRequest(String token, long postId, boolean ascending) {
		if((ascending && !pendingReplies.containsKey(postId))
				|| (!ascending && !pendingComments.containsKey(postId))) {
			return createTask(token, postId, 0, ascending, true);
		}
		return 1;
	}
	
	public void registerEventBus() {
		// Priority 100 delivers events to this cache before lower-priority subscribers on the same
		// thread mode, so the id list and any rewritten CommentDeletedEvent code are in place
		// before they run.
		EventBus.getDefault().register(this, 100);
	}
	
	/**
	 * Clears the existing list in place, so a caller still holding that List object sees the new
	 * contents.
	 */
	public void replaceReplies(long postId, List<Long> ids, Map<Long, Comment> comments) {
		List<Long> list = commentIds.get(postId);
		if(list == null) {
			list = new ArrayList<Long>();
			commentIds.put(postId, list);
		} else {
			list.clear();
		}
		if(ids != null && ids.size() > 0) {
			list.addAll(ids);
		}
		mergeComments(comments);
	}
	
	/**
	 * A missing comment or a null flag counts as not liked.
	 */
	public boolean isLiked(long cmtId) {
		Comment comment = comments.get(cmtId);
		if(comment == null || comment.getFlag() == null) {
			return false;
		}
		
		return LikeFlag.hasFlag(comment.getFlag().intValue(), LikeFlag.LIKE.getCode());
	}
	
	/**
	 * Pages from the last cached id, or from 0 when the list is empty; for example, the list [9,
	 * 7, 4] requests from 4 with reset false.
	 */
	public int requestMore(String token, long postId, boolean ascending) {
		int ret;
		
		if((ascending && !pendingReplies.containsKey(postId))
				|| (!ascending && !pendingComments.containsKey(postId))) {
			List<Long> list;
			if(ascending) {
				list = replyIds.get(postId);
			} else {
				list = commentIds.get(postId);
			}
			long nextid = 0;
			if(list != null && list.size() > 0) {
				int c = list.size();
				nextid = list.get(c - 1);
			}
			
			ret = createTask(token, postId, nextid, ascending, false);
		} else {
			ret = 1;
		}
		
		return ret;
	}
	
	/**
	 * Sets LIKE and increments the count only when the bit is clear, so repeated calls count once;
	 * a flag and count that are both null become LIKE and 1.
	 */
	public void likeCommentById(long cmtId) {
		Comment comment = comments.get(cmtId);
		if(comment == null) {
			return;
		}
		
		int flag = comment.getFlag() == null ? 0 : comment.getFlag();
		if(!LikeFlag.hasFlag(flag, LikeFlag.LIKE.getCode())) {
			comment.setFlag(CommonUtil.bitOr(flag, LikeFlag.LIKE.getCode()));
			int likeCnt = comment.getLikeCnt() == null ? 0 : comment.getLikeCnt();
			comment.setLikeCnt(likeCnt + 1);
		}
	}

	/**
	 * Adds the ids at the end of the replyIds list, not the front.
	 */
	public void prependReplies(long postId, List<Long> ids, Map<Long, Comment> comments) {
		List<Long> list = replyIds.get(postId);
		if(list == null) {
			list = new ArrayList<Long>();
			replyIds.put(postId, list);
		}
		if(ids != null && ids.size() > 0) {
			list.addAll(ids);
		}
		mergeComments(comments);
	}
	
	/**
	 * Clears LIKE and decrements the count, clamped at 0, only when the bit was set; a null count
	 * with LIKE set stays 0.
	 */
	public void cancelLike(long commentId) {
		Comment comment = comments.get(commentId);
		if(comment == null) {
			return;
		}
		
		int flag = comment.getFlag() == null ? 0 : comment.getFlag();
		if(LikeFlag.hasFlag(flag, LikeFlag.LIKE.getCode())) {
			flag = CommonUtil.bitAndNot(flag, LikeFlag.LIKE.getCode());
			comment.setFlag(flag);
			int likeCnt = comment.getLikeCnt() == null ? 0 : comment.getLikeCnt();
			likeCnt--;
			likeCnt = likeCnt < 0 ? 0 : likeCnt;
			comment.setLikeCnt(likeCnt);
		}
	}

	public void resetReplies(long postId, List<Long> ids, Map<Long, Comment> comments) {
		List<Long> list = replyIds.get(postId);
		if(list == null) {
			list = new ArrayList<Long>();
			replyIds.put(postId, list);
		} else {
			list.clear();
		}
		if(ids != null && ids.size() > 0) {
			list.addAll(ids);
		}
		mergeComments(comments);
	}
	
	/**
	 * Only successful deletions are applied, and only commentIds is touched. Long.valueOf selects
	 * remove(Object), so the id is removed by value rather than used as an index. When the post
	 * has no ids, the event's code is rewritten so that later subscribers see INTERNAL_ERROR.
	 */
	public void onEventMainThread(CommentDeletedEvent event) {
		if(event.getCode() != ErrorCode.NO_ERROR.getCode()) {
			return;
		}
		
		List<Long> list = commentIds.get(event.getPostId());
		if(list != null && list.size() > 0) {
			list.remove(Long.valueOf(event.getCommentId()));
		} else {
			event.setCode(ErrorCode.INTERNAL_ERROR.getCode());
		}
	}
}
