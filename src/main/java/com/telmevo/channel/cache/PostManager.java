/*
 * Keeps one shared in-memory cache of posts by id, plus ordered id lists per owner for posts and
 * for comments, and one featured list. Load methods start loader objects and record them in per-id
 * request maps so the same request is not started twice. They return 1 when a request runs or was
 * started and -1 when starting fails, and several return 0 when data is already cached. Listener
 * callbacks come back to the package-private on... methods, which remove the request entry and
 * post a result event. Holders are created only by addPost, putPost and mergePosts.
 */
package com.telmevo.channel.cache;

import de.greenrobot.event.EventBus;

import android.text.TextUtils;

import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;
import com.telmevo.channel.entity.ChannelHolder;
import com.telmevo.channel.entity.PostHolder;
import com.telmevo.channel.event.BlankResponse;
import com.telmevo.channel.event.ItemUpdateEvent;
import com.telmevo.channel.event.PostIdResponse;
import com.telmevo.channel.event.PostCreateResponse;
import com.telmevo.channel.event.ToggleResponse;
import com.telmevo.channel.flags.ModelUtils;
import com.telmevo.channel.flags.PostFlag;
import com.telmevo.channel.loader.FlagUpdater;
import com.telmevo.channel.loader.PostCreator;
import com.telmevo.channel.loader.PostListLoader;
import com.telmevo.channel.loader.PostIndexLoader;
import com.telmevo.channel.loader.PostThreadLoader;
import com.telmevo.channel.loader.SinglePostLoader;
import com.telmevo.channel.model.Post;
import com.telmevo.channel.request.RemovePostHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * post的缓存。
 */

public class PostManager {
	private static PostManager instance = new PostManager();
	/**
	 * Every holder known to the manager; the id lists below are resolved through this map.
	 */
	private Map<Long, PostHolder> posts = new HashMap<>();
	/**
	 * Post ids per owner in display order; addPost inserts after leading sticky posts, and the
	 * page methods append or replace.
	 */
	private Map<Long, List<Long>> postIdsByThread = new HashMap<>();
	/**
	 * Comment ids per owner, used wherever includeDetails or isComment is true.
	 */
	private Map<Long, List<Long>> commentIdsByThread = new HashMap<>();
	private List<Long> featuredIds = new ArrayList<>();

	/**
	 * Outstanding requests keyed by id. Each entry is removed by its matching Done or Error
	 * callback, and while it is present a second request for that id is not started.
	 */
	private Map<Long, PostThreadLoader> threadRequests = new HashMap<>();
	private Map<Long, PostIndexLoader> postRequests = new HashMap<>();
	private Map<Long, PostIndexLoader> commentRequests = new HashMap<>();
	private Map<Long, SinglePostLoader> groupRequests = new HashMap<>();

	/**
	 * The single featured-list load; startCurrent replaces it, and its callbacks compare against
	 * it by identity.
	 */
	private PostListLoader currentRequest;

	public static PostManager getInstance() {
		return instance;
	}

	/**
	 * includeDetails chooses the map the loader is recorded in, so onRequestDone and
	 * onRequestError must remove it by the same test. The entry is recorded only if startQuery
	 * succeeds. last 0 is passed for first pages, and force is true for them and false from
	 * loadNext.
	 */
	private int startRequest(String query, long id, long last, boolean includeDetails, boolean force) {
		int ret = 1;
		PostIndexLoader request = new PostIndexLoader(id, last, query, includeDetails, force, new PostRequestListener(this));
		if (request.startQuery() < 0) {
			ret = -1;
		} else {
			if (includeDetails)
				commentRequests.put(id, request);
			else
				postRequests.put(id, request);
		}

		return ret;
	}

	/**
	 * Clears the pending entry before posting, so a handler of the PostIdResponse can call
	 * loadThread again and actually start a new request.
	 */
	void onThreadDone(PostThreadLoader request) {
		threadRequests.remove(request.getPostId());
		PostIdResponse result = new PostIdResponse(0, "",
				0, request.getPostId());
		EventBus.getDefault().post(result);
	}

	void onThreadError(PostThreadLoader request, int code, String reason) {
		threadRequests.remove(request.getPostId());
		PostIdResponse result = new PostIdResponse(code, reason,
				0, request.getPostId());
		EventBus.getDefault().post(result);
	}

	/**
	 * Compares by identity, so a result from a loader that startCurrent has cancelled or replaced
	 * is dropped without posting anything.
	 */
	void onCurrentError(PostListLoader request, int code, String reason) {
		if (currentRequest == request) {
			currentRequest = null;
			BlankResponse result = new BlankResponse(
					code, reason, 0);
			EventBus.getDefault().post(result);
		}
	}

	void onCurrentDone(PostListLoader request) {
		if (currentRequest == request) {
			currentRequest = null;
			BlankResponse result = new BlankResponse(ErrorCode.NO_ERROR.getCode(), "",
					0);

			EventBus.getDefault().post(result);
		}
	}

	/**
	 * Clears the pending fetchGroup entry and reports the code; onGroupDone does the same with
	 * code 0.
	 */
	void onGroupError(SinglePostLoader request, int code, String reason) {
		groupRequests.remove(request.getPostId());
		PostIdResponse result = new PostIdResponse(code, reason,
				0, request.getPostId());
		EventBus.getDefault().post(result);
	}

	void onGroupDone(SinglePostLoader request) {
		groupRequests.remove(request.getPostId());
		PostIdResponse result = new PostIdResponse(0, "",
				0, request.getPostId());
		EventBus.getDefault().post(result);
	}

	/**
	 * Post creation is not tracked in any map, so several can run at once. The result id is 0
	 * on error.
	 */
	void onPostCreateError(PostCreator request, int code, String reason) {
		PostCreateResponse result = new PostCreateResponse(code, reason,
				0, request.getThreadId(), 0);
		EventBus.getDefault().post(result);
	}

	void onPostCreated(PostCreator request) {
		PostCreateResponse result = new PostCreateResponse(0, "",
				0, request.getThreadId(), request.getResultId());
		EventBus.getDefault().post(result);
	}

	/**
	 * Reports a count of 0; removal uses the same includeDetails test as startRequest.
	 */
	void onRequestError(PostIndexLoader request, int code, String reason) {
		if (request.isIncludeDetails())
			commentRequests.remove(request.getOwnerId());
		else
			postRequests.remove(request.getOwnerId());
		ToggleResponse result = new ToggleResponse(code, reason,
				0, request.getOwnerId(), 0, request.isIncludeDetails());
		EventBus.getDefault().post(result);
	}

	void onRequestDone(PostIndexLoader request, int count) {
		if (request.isIncludeDetails())
			commentRequests.remove(request.getOwnerId());
		else
			postRequests.remove(request.getOwnerId());
		ToggleResponse result = new ToggleResponse(0, "",
				0, request.getOwnerId(), count, request.isIncludeDetails());
		EventBus.getDefault().post(result);
	}

	/**
	 * Raises the owner's channel post count, reading null as 0. It inserts the new id at the first
	 * position holding a non-sticky post and returns that position. For ids [s1, s2, n1] where s1
	 * and s2 carry STICKY, the loop skips 0 and 1 and stops at 2, giving [s1, s2, new, n1]. An
	 * owner with no list gets a new one and index 0.
	 */
	public int addPost(long ownerId, Post post) {
		int index = 0;

		// update the number of posts in the channel
		ChannelHolder channel = ChannelCache.getInstance().getChannel(ownerId);
		int count = channel.getChannel().getPostCnt() != null ? channel.getChannel().getPostCnt() : 0;
		count++;
		channel.getChannel().setPostCnt(count);

		long id = post.getId();
		PostHolder holder = new PostHolder();
		holder.setPost(post);

		List<Long> ids = postIdsByThread.get(ownerId);
		if (ids != null) {
			for (int i = 0; i < ids.size(); i++) {
				PostHolder current = posts.get(ids.get(i));
				if (current.getPost().getFlag() != null &&
						PostFlag.hasFlag(current.getPost().getFlag(), PostFlag.STICKY.getCode())) {
					// go to the next position
					continue;
				} else {
					// this is the first post that is not sticky, using this position
					index = i;
					break;
				}
			}
		} else {
			ids = new ArrayList<>();
			postIdsByThread.put(ownerId, ids);
		}

		ids.add(index, id);

		posts.put(id, holder);
		return index;
	}

	/**
	 * Returns 0 for an owner with no list yet.
	 */
	public int getCount(long ownerId, boolean isComment) {
		int ret = 0;
		List<Long> ids;
		if (isComment)
			ids = commentIdsByThread.get(ownerId);
		else
			ids = postIdsByThread.get(ownerId);

		if (ids != null)
			ret = ids.size();
		return ret;
	}

	/**
	 * Any non-empty featured list counts as loaded, so the group argument is not requested while
	 * one is cached.
	 */
	public int loadPosts(String group) {
		int ret;

		if (featuredIds.size() > 0) {
			// featured list already in memory
			ret = 0;
		} else {
			ret = startCurrent(group);
		}

		return ret;
	}

	/**
	 * Returns 1 both when the request starts and when one for this id is already pending; the
	 * entry is added only after a successful start.
	 */
	public int loadThread(String query, long id) {
		int ret = 1;

		if (!threadRequests.containsKey(id)) {
			// no pending request
			// start request
			PostThreadLoader request = new PostThreadLoader(query, id, new ThreadRequestListener(this));
			if (request.start() < 0) {
				ret = -1;
			} else {
				threadRequests.put(id, request);
			}
		}

		return ret;
	}

	public int queryStatus(String query, long ownerId, long pinId) {
		return RemovePostHelper.removePost(query, ownerId, pinId);
	}

	/**
	 * Returns 1 once the creator starts; the created id arrives later in a PostCreateResponse.
	 */
	public int publishPost(String query, long threadId, String title, String content,
	                       long mediaId, int mediaType, long authorId) {
		int ret = 1;
		PostCreator request = new PostCreator(query, threadId, title, content, mediaId, mediaType,
				authorId, new PostCreateListener(this));
		if (request.start() < 0) {
			ret = -1;
		}

		return ret;
	}

	/**
	 * Returns 0 when the chosen list is non-empty, without refreshing. Otherwise it starts a
	 * forced first page with last 0 unless one is already pending, and returns 1 in that pending
	 * case.
	 */
	public int loadPage(String query, long ownerId, boolean includeDetails) {
		int ret = 1;
		List<Long> ids;
		if (includeDetails)
			ids = commentIdsByThread.get(ownerId);
		else
			ids = postIdsByThread.get(ownerId);

		if (ids != null && ids.size() > 0) {
			// list already in memory
			ret = 0;
		} else {
			if ((!includeDetails && !postRequests.containsKey(ownerId)) ||
					(includeDetails && !commentRequests.containsKey(ownerId))) {
				ret = startRequest(query, ownerId, 0, includeDetails, true);
			}
		}

		return ret;
	}

	/**
	 * Index into the featured list; an out-of-range index or an id with no holder gives null.
	 */
	public PostHolder getPostAt(int index) {
		PostHolder ret = null;
		if (index >= 0 && index < featuredIds.size()) {
			ret = posts.get(featuredIds.get(index));
		}

		return ret;
	}

	public PostHolder getPost(long id) {
		return posts.get(id);
	}

	/**
	 * Same bounds check as the featured version, applied to the owner's post or comment list.
	 */
	public PostHolder getPostAt(long ownerId, int index, boolean includeDetails) {
		PostHolder ret = null;
		List<Long> ids;
		if (includeDetails)
			ids = commentIdsByThread.get(ownerId);
		else
			ids = postIdsByThread.get(ownerId);

		if (ids != null && index >= 0 && index < ids.size()) {
			ret = posts.get(ids.get(index));
		}

		return ret;
	}


	/**
	 * Null or empty content is ignored, so this cannot clear an existing note.
	 */
	public void updateContent(long id, String content) {
		if (content == null || content.length() == 0)
			return;

		PostHolder holder = posts.get(id);
		if (holder != null)
			holder.setNote(content);
	}

	/**
	 * Appends ids after those already held, so each page goes at the end. applyPosts only updates
	 * posts that already have a holder, so ids whose post was never put or merged resolve to null
	 * in getPostAt.
	 */
	public void appendPosts(long ownerId, List<Long> ids, Map<Long, Post> postMap) {
		List<Long> postList = postIdsByThread.get(ownerId);
		if (postList == null) {
			postList = new ArrayList<>();
			postIdsByThread.put(ownerId, postList);
		}
		if (ids != null && ids.size() > 0) {
			// these are actually the ids
			postList.addAll(ids);
		}

		applyPosts(postMap, false);
	}

	/**
	 * Replaces any holder already stored under the post's id.
	 */
	public void putPost(PostHolder holder) {
		posts.put(holder.getPost().getId(), holder);
	}

	/**
	 * Keeps the given list object itself; an empty or null list leaves the previous featured ids
	 * in place.
	 */
	public void setFeaturedPosts(List<Long> ids, Map<Long, Post> postMap) {
		if (ids != null && ids.size() > 0) {
			featuredIds = ids;
		}

		applyPosts(postMap, false);
	}

	/**
	 * New ids get a new holder. For a known id, copyPostFields runs with the cached post first and
	 * the incoming post second, then the holder switches to the incoming object, so the holder
	 * instance stays the same.
	 */
	public void mergePosts(Map<Long, Post> postMap) {
		if (postMap != null && postMap.size() > 0) {
			for (Long key : postMap.keySet()) {
				PostHolder holder = posts.get(key);
				Post post = postMap.get(key);
				if (holder == null) {
					// first time this post comes, create new holder
					holder = new PostHolder();
					holder.setPost(post);
					posts.put(key, holder);
				} else {
					// update existing holder
					ModelUtils.copyPostFields(holder.getPost(), post, false);
					holder.setPost(post);
				}
			}
		}
	}

	/**
	 * Does nothing for ids without a holder. preserveLists goes straight to copyPostFields; the
	 * comment-id methods pass true and the post-list methods pass false.
	 */
	public void applyPosts(Map<Long, Post> postMap, boolean preserveLists) {
		if (postMap != null && postMap.size() > 0) {
			for (Long key : postMap.keySet()) {
				PostHolder holder = posts.get(key);
				Post post = postMap.get(key);
				if (holder != null) {
					ModelUtils.copyPostFields(post, holder.getPost(), preserveLists);
				}
			}
		}
	}

	/**
	 * Starts a new list load unless one for an equal group is already current; TextUtils.equals
	 * treats two nulls as equal. With a load for "a" pending, startCurrent("a") returns 1 at once.
	 * startCurrent("b") first cancels the "a" loader, so its late callback fails the identity
	 * check.
	 */
	public int startCurrent(String group) {
		int ret = 1;
		if (currentRequest == null || !TextUtils.equals(group, currentRequest.getQuery())) {
			// no pending request, or request for different tag(query)
			if (currentRequest != null) {
				currentRequest.cancel();
				currentRequest = null;
			}

			PostListLoader request = new PostListLoader(group, new GroupRequestListener(this));
			if (request.start() < 0)
				ret = -1;
			else
				currentRequest = request;
		}

		return ret;
	}

	/**
	 * Checks only the cached flag and does not change it; the flag and count change only through
	 * likePostLocally. An uncached post counts as not liked, so the request is sent.
	 */
	public int likePost(String query, long id) {
		if (isLiked(id))
			// already liked, does nothing
			return 0;

		int ret = 1;
		FlagUpdater request = new FlagUpdater(query, false, true, id,
				new FollowRequestListener(this));
		if (request.start() < 0)
			ret = -1;

		return ret;
	}

	/**
	 * Unlike loadPage, it ignores cached lists and starts a forced first page whenever none is
	 * pending.
	 */
	public int requestFetch(String query, long id, boolean includeDetails) {
		int ret = 1;

		if ((!includeDetails && !postRequests.containsKey(id)) ||
				(includeDetails && !commentRequests.containsKey(id))) {
			// no outstanding request active, start new one
			ret = startRequest(query, id, 0, includeDetails, true);
		}

		return ret;
	}

	public void registerBus() {
		// EventBus delivers to higher-priority subscribers first, so onEventMainThread here can
		// change an ItemUpdateEvent's code before default-priority subscribers read it.
		EventBus.getDefault().register(this, 100);
	}

	/**
	 * Keeps the same list object and empties it, so null or empty ids leave an empty list mapped;
	 * loadPage then treats the owner as not loaded and requests again.
	 */
	public void replacePosts(long ownerId, List<Long> ids, Map<Long, Post> postMap) {
		List<Long> postList = postIdsByThread.get(ownerId);
		if (postList == null) {
			postList = new ArrayList<>();
			postIdsByThread.put(ownerId, postList);
		} else {
			// clear the list
			postList.clear();
		}
		if (ids != null && ids.size() > 0) {
			// these are actually the ids
			postList.addAll(ids);
		} else {
			// no posts, clear the list
			postList.clear();
		}

		applyPosts(postMap, false);
	}

	/**
	 * Uncached posts and posts with a null flag count as not liked.
	 */
	public boolean isLiked(long id) {
		PostHolder holder = posts.get(id);
		if (holder != null && holder.getPost().getFlag() != null)
			return PostFlag.hasFlag(holder.getPost().getFlag(), PostFlag.LIKE.getCode());

		return false;
	}

	public int getFeaturedCount() {
		return featuredIds.size();
	}

	/**
	 * Mirror of likePost: returns 0 without a request when the cached flag already shows the post
	 * as not liked.
	 */
	public int unlikePost(String query, long id) {
		if (!isLiked(id))
			// already not liked, does nothing
			return 0;

		int ret = 1;
		FlagUpdater request = new FlagUpdater(query, false, false, id,
				new UnfollowRequestListener(this));
		if (request.start() < 0)
			ret = -1;

		return ret;
	}

	/**
	 * Uses the last id of the current list as the cursor: for ids [5, 9, 12] last is 12 and force
	 * is false. An empty or missing list sends last 0, the same value a first page uses.
	 */
	public int loadNext(String query, long ownerId, boolean includeDetails) {
		int ret = 1;

		if ((!includeDetails && !postRequests.containsKey(ownerId))
				|| (includeDetails && !commentRequests.containsKey(ownerId))) {
			List<Long> ids;
			if (includeDetails)
				ids = commentIdsByThread.get(ownerId);
			else
				ids = postIdsByThread.get(ownerId);

			long last = 0;
			if (ids != null && ids.size() > 0) {
				last = ids.get(ids.size() - 1);
			}
			ret = startRequest(query, ownerId, last, includeDetails, false);
		}

		return ret;
	}

	/**
	 * Sets the LIKE bit and adds one to the like count only if the bit was clear, so repeated
	 * calls count once; a null flag or count is read as 0.
	 */
	public void likePostLocally(long id) {
		PostHolder holder = posts.get(id);
		if (holder != null) {
			int flag = holder.getPost().getFlag() != null ?
					holder.getPost().getFlag() : 0;
			if (!PostFlag.hasFlag(flag, PostFlag.LIKE.getCode())) {
				// add the like flag
				flag = CommonUtil.bitOr(flag, PostFlag.LIKE.getCode());
				holder.getPost().setFlag(flag);
				int likeCnt = holder.getPost().getLikeCnt() != null ?
						holder.getPost().getLikeCnt() : 0;
				likeCnt ++;
				holder.getPost().setLikeCnt(likeCnt);
			}
		}
	}

	/**
	 * Appends like appendPosts but to the comment list, passing preserveLists true.
	 */
	public void setCommentIds(long ownerId, List<Long> ids, Map<Long, Post> postMap) {
		List<Long> postList = commentIdsByThread.get(ownerId);
		if (postList == null) {
			postList = new ArrayList<>();
			commentIdsByThread.put(ownerId, postList);
		}
		if (ids != null && ids.size() > 0)
			postList.addAll(ids);

		applyPosts(postMap, true);
	}

	/**
	 * For a cached post, returns loadThread's result. Otherwise it fetches the post, at most once
	 * per id at a time.
	 */
	public int fetchGroup(String query, long id) {
		int ret = 1;

		if (posts.containsKey(id)) {
			// the post is already received
			// try loading the thread for this post
			ret = loadThread(query, id);
		} else if (!groupRequests.containsKey(id)) {
			// no pending request for this post, start new query
			SinglePostLoader request = new SinglePostLoader(query, id, new SinglePostRequestListener(this));
			if (request.start() < 0)
				ret = -1;
			else
				groupRequests.put(id, request);
		}

		return ret;
	}

	/**
	 * Clears the LIKE bit and subtracts one only if the bit was set; the count is held at 0 or
	 * above.
	 */
	public void unlikePostLocally(long id) {
		PostHolder holder = posts.get(id);
		if (holder != null) {
			int flag = holder.getPost().getFlag() != null ?
					holder.getPost().getFlag() : 0;
			if (PostFlag.hasFlag(flag, PostFlag.LIKE.getCode())) {
				// remove the like flag
				flag = CommonUtil.bitAndNot(flag, PostFlag.LIKE.getCode());
				holder.getPost().setFlag(flag);
				int likeCnt = holder.getPost().getLikeCnt() != null ?
						holder.getPost().getLikeCnt() : 0;
				likeCnt --;
				if (likeCnt < 0)
					likeCnt = 0;
				holder.getPost().setLikeCnt(likeCnt);
			}
		}
	}

	/**
	 * Comment counterpart of replacePosts, passing preserveLists true.
	 */
	public void resetCommentIds(long ownerId, List<Long> ids, Map<Long, Post> postMap) {
		List<Long> postList = commentIdsByThread.get(ownerId);
		if (postList == null) {
			postList = new ArrayList<>();
			commentIdsByThread.put(ownerId, postList);
		} else {
			// clear the post list
			postList.clear();
		}
		if (ids != null && ids.size() > 0) {
			postList.addAll(ids);
		} else {
			// no posts, clear the list
			postList.clear();
		}

		applyPosts(postMap, true);
	}

    /**
     * On success it removes the post id from the owner's post list and, if one exists, its comment
     * list; the id is boxed so List.remove matches by value, not by position. If the post list is
     * missing or empty, the code on the event itself becomes INTERNAL_ERROR, which lower-priority
     * subscribers then see.
     */
    public void onEventMainThread(ItemUpdateEvent event) {
        if (event.getCode() == ErrorCode.NO_ERROR.getCode()) {
            // successfully deleted post, continue
            List<Long> list = postIdsByThread.get(event.getChannelId());
            if (list != null && list.size() > 0) {
                list.remove(Long.valueOf(event.getPostId()));
                List<Long> hot = commentIdsByThread.get(event.getChannelId());
                if (hot != null) {
                    hot.remove(Long.valueOf(event.getPostId()));
                }
            } else {
                event.setCode(ErrorCode.INTERNAL_ERROR.getCode());
            }
        }
    }

}
