/*
 * Fetches a channel's course list for one page type, then starts a task for posts the PostManager
 * lacks, and reports to a listener. It writes nothing to a cache here; the listener reads the ids
 * and courses through the getters. deliver and notifyFailure are package-visible, so other classes
 * in this package can end the load, after which release unregisters it.
 */
package com.telmevo.channel.loader;

import de.greenrobot.event.EventBus;
import com.telmevo.channel.cache.CourseCache;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.event.CourseListResponse;
import com.telmevo.channel.model.Course;
import com.telmevo.channel.entity.PostHolder;
import com.telmevo.channel.request.AddedCourse;
import com.telmevo.common.ErrorCode;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CourseLoader {
	private int requestId = 0;

	private String token;
	private long channelId;
	private int pageType;
	private CourseLoaderCallback listener;

	private List<Long> courseIds;
	private Map<Long, Course> coursesById;

	public CourseLoader(String token, long channelId, int pageType,
			CourseLoaderCallback listener) {
		EventBus.getDefault().register(this, 100);
		this.token = token;
		this.channelId = channelId;
		this.pageType = pageType;
		this.listener = listener;
	}

	final void notifyFailure(int errorCode, String errorMessage) {
		if (listener != null) {
			listener.onError(this, errorCode, errorMessage);
		}
		release();
	}

	private void release() {
		if (requestId > 0) {
			AddedCourse.cancel(requestId);
			requestId = 0;
		}
		listener = null;
		EventBus.getDefault().unregister(this);
	}

	final void deliver() {
		if (listener != null) {
			listener.onComplete(this);
		}
		release();
	}

	public void cancel() {
		release();
	}

	public String getToken() {
		return this.token;
	}

	/**
	 * As returned by the response; null until it arrives.
	 */
	public List<Long> getCourseIds() {
		return this.courseIds;
	}

	public Map<Long, Course> getCoursesById() {
		return this.coursesById;
	}

	public int startQuery() {
		int queryRet = AddedCourse.request(this.token, this.channelId, this.pageType);
		if (queryRet < 0) {
			release();
			return -1;
		} else {
			this.requestId = queryRet;
			return this.requestId;
		}
	}

	public void onEventMainThread(CourseListResponse response) {
		// Only the response carrying this loader's request id is handled, and the id is cleared
		// before handling.
		if (response.getStatus() == this.requestId) {
			this.requestId = 0;
			CourseCache.getInstance();
			if (response.getCode() == ErrorCode.NO_ERROR.getCode()) {
				this.courseIds = response.getIds();
				this.coursesById = response.getCourses();
				Set<Long> postIds = new HashSet<Long>();
				if (this.courseIds != null && this.courseIds.size() > 0) {
					Iterator<Long> it = this.courseIds.iterator();
					while (it.hasNext()) {
						Long curId = it.next();
						// Each id in courseIds is looked up in coursesById. A post id missing from
						// PostManager is collected, and the set drops repeats: courses 10 and 11
						// sharing missing post 5 give {5}.
						Course curCourse = coursesById.get(curId);
						Long postId = curCourse.getPostId();
						PostHolder curPost = PostManager.getInstance().getPost(postId);
						if (curPost == null) {
							postIds.add(postId);
						}
					}
				}
				if (postIds.size() > 0) {
					PostUserTask newTask = new PostUserTask(this.token,
							postIds,
							new CourseLoaderListener(this));
					int newRet = newTask.start();
					if (newRet < 0) {
						notifyFailure(ErrorCode.INTERNAL_ERROR.getCode(), "");
					}
				} else {
					// No missing posts, or no courses at all, means the load ends now.
					deliver();
				}
			} else {
				notifyFailure(response.getCode(), response.getMessage());
			}
		}
	}
}
