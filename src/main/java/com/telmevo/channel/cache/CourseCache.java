/*
 * Keeps cached courses grouped by day key, each from ModelUtils.unixToDateInt of the start time,
 * and keeps the earliest and latest start times in minLevel and maxLevel, with -1 when unset.
 * Courses come from CourseLoader pages: a full load clears everything first, while a paged load
 * uses the earliest cached course as its cursor and adds to what is cached. The add, update and
 * delete methods only send requests; the cache changes when the matching events arrive on the main
 * thread. Those handlers keep the day lists, both bounds and the post-to-course map in step, then
 * post the day and index that changed.
 */
package com.telmevo.channel.cache;

import de.greenrobot.event.EventBus;
import com.telmevo.channel.event.CourseDeleteEvent;
import com.telmevo.channel.event.CourseDetailResponse;
import com.telmevo.channel.event.CourseSaveEvent;
import com.telmevo.channel.event.CourseUpdateEvent;
import com.telmevo.channel.event.IndexResponse;
import com.telmevo.channel.event.LevelResponse;
import com.telmevo.channel.event.CourseAddEvent;
import com.telmevo.channel.event.RangeResponse;
import com.telmevo.channel.flags.ModelUtils;
import com.telmevo.channel.loader.CourseLoader;
import com.telmevo.channel.model.Course;
import com.telmevo.channel.request.AddCourse;
import com.telmevo.channel.request.CourseChecker;
import com.telmevo.channel.request.CourseDeleter;
import com.telmevo.channel.request.UpdateCourse;
import com.telmevo.common.ErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseCache {
	private static CourseCache instance = new CourseCache();
	/**
	 * Holds a start time, not a day key; -1 means no course has been seen.
	 */
	private int maxLevel = -1;
	private int minLevel = -1;
	/**
	 * Maps a post id to its course id, so each post has at most one cached course.
	 */
	private Map<Long, Long> courseIdByKey = new HashMap<Long, Long>();
	private Map<Long, Course> courses = new HashMap<Long, Course>();
	private Map<Integer, List<Long>> levelToCourseIds = new HashMap<Integer, List<Long>>();
	/**
	 * At most one loader runs at a time; cleared when its page is applied or fails.
	 */
	private CourseLoader pendingTask;
	
	/**
	 * Scans the day list from the end for the last course starting no later than this one and
	 * inserts just after it, so equal starts go after existing ones. For starts [100, 200, 300], a
	 * new 200 goes in at index 2; if none qualifies it goes at 0. Every id already in the list
	 * must be in courses.
	 */
	private int insertCourse(Course course) {
		int index = 0;
		
		int dateInt = ModelUtils.unixToDateInt(course.getStart());
		List<Long> list = levelToCourseIds.get(dateInt);
		if(list != null) {
			for(int i=list.size() - 1;i>=0;i--) {
				long courseId = list.get(i);
				Course c = courses.get(courseId);
				if(c.getStart() <= course.getStart()) {
					index = i + 1;
					break;
				}
			}
			
			list.add(index, course.getId());
		} else {
			list = new ArrayList<Long>();
			list.add(course.getId());
			levelToCourseIds.put(dateInt, list);
		}
		
		return index;
	}

	public static CourseCache getInstance() {
		return instance;
	}

	/**
	 * Each id is inserted at index 0 of its day list, so ids [a, b] on the same day become [b, a].
	 * Every id in courseIds must have a course in coursesById. The IndexResponse count is the
	 * number of ids in this page.
	 */
	void applyCourseList(CourseLoader task) {
		List<Long> courseIds = task.getCourseIds();
		Map<Long, Course> coursesById = task.getCoursesById();
		if(courseIds != null && courseIds.size() > 0) {
			for (long courseId : courseIds) {
				Course course = coursesById.get(courseId);
				int dateInt = ModelUtils.unixToDateInt(course.getStart());
				
				// update level range
				updateRange(course.getStart());
				
				List<Long> list = levelToCourseIds.get(dateInt);
				if(list == null) {
					list = new ArrayList<Long>();
					levelToCourseIds.put(dateInt, list);
				}
				list.add(0, course.getId());
				
				courseIdByKey.put(course.getPostId(), course.getId());
			}
		}
		if(coursesById != null && coursesById.size() > 0) {
			courses.putAll(coursesById);
		}
		pendingTask = null;

		IndexResponse event = new IndexResponse(0, "", 0,
				courseIds.size());
		EventBus.getDefault().post(event);
	}
	
	final void onCourseListError(CourseLoader task, int error, String message) {
		pendingTask = null;
		IndexResponse event = new IndexResponse(error, message, 0, 0);
		EventBus.getDefault().post(event);
	}
	
	/**
	 * Finds the day from the course's current start, so it must run before the start changes. It
	 * returns the removed index, or -1, and drops the day key once the list is empty.
	 */
	private int removeCourse(Course course) {
		int dateInt = ModelUtils.unixToDateInt(course.getStart());
		List<Long> list = levelToCourseIds.get(dateInt);
		if(list == null || list.size() == 0) {
			return -1;
		}
		
		for(int i=0;i<list.size();i++) {
			long courseId = list.get(i);
			if(courseId == course.getId()) {
				list.remove(i);
				if(list.size() == 0) {
					levelToCourseIds.remove(dateInt);
				}
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * The -1 check makes the first value set both bounds.
	 */
	private void updateRange(int level) {
		if(minLevel == -1 || minLevel > level) {
			minLevel = level;
		}
		if(maxLevel == -1 || maxLevel < level) {
			maxLevel = level;
		}
	}
	
	/**
	 * Only one bound is recomputed per call, with the upper bound checked first. It relies on each
	 * day list being ordered by start: after removal, the day's last or first remaining course
	 * gives the new bound, and an empty day falls back to a scan of every day.
	 */
	private void refreshBounds(long start) {
		if(start == maxLevel) {
			int b = ModelUtils.unixToDateInt(start);
			List<Long> list = levelToCourseIds.get(b);
			if(list != null && list.size() > 0) {
				long courseId = list.get(list.size() - 1);
				Course course = courses.get(courseId);
				maxLevel = course.getStart();
			} else {
				maxLevel = findMaxLevel();
			}
		} else if(start == minLevel) {
			int b = ModelUtils.unixToDateInt(start);
			List<Long> list = levelToCourseIds.get(b);
			if(list != null && list.size() > 0) {
				long courseId = list.get(0);
				Course course = courses.get(courseId);
				minLevel = course.getStart();
			} else {
				minLevel = findMinLevel();
			}
		}
	}
	
	/**
	 * Clears all state before applying the page, so a full load replaces the cache rather than
	 * adding to it.
	 */
	void resetCache(CourseLoader task) {
		levelToCourseIds.clear();
		courses.clear();
		courseIdByKey.clear();
		minLevel = -1;
		maxLevel = -1;
		
		applyCourseList(task);
	}
	
	/**
	 * Takes the smallest day key and returns its first course's start, or -1 when no days are
	 * cached.
	 */
	private int findMinLevel() {
		int result = -1;
		int min = -1;
		for(int level : levelToCourseIds.keySet()) {
			if(min == -1 || level < min) {
				min = level;
			}
		}
		if(min != -1) {
			List<Long> list = levelToCourseIds.get(min);
			if(list.size() > 0) {
				Course course = courses.get(list.get(0));
				result = course.getStart();
			}
		}
		return result;
	}
	
	private int findMaxLevel() {
		int result = -1;
		int max = -1;
		for(int level: levelToCourseIds.keySet()) {
			if(max == -1 || level > max) {
				max = level;
			}
		}
		if(max != -1) {
			List<Long> list = levelToCourseIds.get(max);
			if(list.size() > 0) {
				long id = list.get(list.size() - 1);
				Course course = courses.get(id);
				result = course.getStart();
			}
		}
		return result;
	}

	/**
	 * Any cached day counts as loaded and returns 0 without a request.
	 */
	public int fetchCourses(String token) {
		if(levelToCourseIds.size() > 0) {
			return 0;
		}
		
		return loadCourses(token);
	}

	public int ensureCourse(String token, long postId, int startTime, int endTime, int flag) {
		if(courseIdByKey.containsKey(postId)) {
			return 0;
		}
		
		return AddCourse.request(token, postId, startTime, endTime, flag);
	}

	/**
	 * Returns the cached id, or 0 when CourseChecker.checkCourse returns a positive value, or -1
	 * otherwise.
	 */
	public long getCourseId(String token, long postId) {
		long courseId;
		if(courseIdByKey.containsKey(postId)) {
			courseId = courseIdByKey.get(postId);
		} else if(CourseChecker.checkCourse(token, postId) > 0) {
			courseId = 0;
		} else {
			courseId = -1;
		}
		return courseId;
	}

	public Course getCourse(long courseId) {
		return courses.get(courseId);
	}

	/**
	 * Returns null rather than an empty list, and skips ids that have no cached course.
	 */
	public List<Course> getCoursesByLevel(int dateInt) {
		List<Course> list = null;
		if(levelToCourseIds.containsKey(dateInt)) {
			List<Long> postIds = levelToCourseIds.get(dateInt);
			if(postIds != null && postIds.size() > 0) {
				list = new ArrayList<Course>();
				for(Long id : postIds) {
					Course course = courses.get(id);
					if(course != null) {
						list.add(course);
					}
				}
				if(list.size() == 0) {
					list = null;
				}
			}
		}

		return list;
	}

	/**
	 * Returns 1 when a loader for the same token object is pending. A loader for any other token
	 * is cancelled, and a fresh query from the start is run whose completion resets the cache.
	 */
	public int loadCourses(String token) {
		if(pendingTask != null && pendingTask.getToken() == token) {
			return 1;
		}
		
		if(pendingTask != null) {
			pendingTask.cancel();
			pendingTask = null;
		}
		
		CourseLoader task = new CourseLoader(token, 0, 0,
				new CourseLoadListener(this));
		int ret = task.startQuery();
		if(ret < 0) {
			return -1;
		}
		pendingTask = task;
		return ret;
	}

	/**
	 * Returns -1 for a course that is not cached; otherwise it returns
	 * CourseDeleter.deleteCourse's code, and the cache changes only when the CourseDeleteEvent
	 * arrives.
	 */
	public int checkCourse(String token, long courseId) {
		if(!courses.containsKey(courseId)) {
			return -1;
		}
		
		return CourseDeleter.deleteCourse(token, courseId);
	}

	public int updateCourse(String token, long courseId, int startTime,
			int endTime, int flag) {
		if(!courses.containsKey(courseId)) {
			return -1;
		}
		
		return UpdateCourse.request(token, courseId, startTime, endTime, flag);
	}
	
	public void registerEventBus() {
		EventBus.getDefault().register(this, 100);
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	/**
	 * The cursor is the first course on the day of minLevel, the earliest start, or (0, 0) when
	 * minLevel is not positive. Completion goes through CourseRefreshListener, which adds the page
	 * without clearing.
	 */
	public int loadMoreCourses(String token) {
		if(pendingTask != null && pendingTask.getToken() == token) {
			return 1;
		}
		
		if(pendingTask != null) {
			pendingTask.cancel();
			pendingTask = null;
		}
		
		int when = 0;
		long courseId = 0;
		if(minLevel > 0) {
			int dateInt = ModelUtils.unixToDateInt(minLevel);
			List<Long> postIds = levelToCourseIds.get(dateInt);
			if(postIds != null && postIds.size() > 0) {
				long pid = postIds.get(0);
				Course course = courses.get(pid);
				if(course != null) {
					when = course.getStart();
					courseId = course.getId();
				}
			}
		}
		
		CourseLoader task = new CourseLoader(token, courseId, when,
				new CourseRefreshListener(this));
		int ret = task.startQuery();
		if(ret < 0) {
			return -1;
		}
		pendingTask = task;
		return ret;
	}

	public int getMinLevel() {
		return minLevel;
	}
	
	/**
	 * On success, moves the course to its new day and position, recomputes a bound its old start
	 * held, and reports the old and new day and index. The course must be cached.
	 */
	public void onEventMainThread(CourseUpdateEvent event) {
		CourseSaveEvent saveEvent;

		if(event.getCode() != ErrorCode.NO_ERROR.getCode()) {
			saveEvent = new CourseSaveEvent(event.getCode(), event.getMessage(), 0, event.getCourseId(), 0, 0, 0, 0);
		} else {
			Course course = courses.get(event.getCourseId());
			int dateInt = ModelUtils.unixToDateInt(course.getStart());
			// Removal uses the old start to find the day list, so it has to happen before
			// setStart.
			int oldIndex = removeCourse(course);
			// Run after removal with the old start, so a bound this course held moves to a
			// remaining course.
			refreshBounds(course.getStart());
			int newDateInt = ModelUtils.unixToDateInt(event.getStart());
			course.setStart(event.getStart());
			course.setEnd(event.getEnd());
			course.setFlag(event.getFlag());
			// Inserted under the new start's day; the returned index is reported as newIndex.
			int newIndex = insertCourse(course);
			
			// update level range
			updateRange(course.getStart());
			
			saveEvent = new CourseSaveEvent(0,
					"", 0, course.getId(), dateInt, oldIndex, newDateInt,
					newIndex);
		}

		EventBus.getDefault().post(saveEvent);
	}
	
	public void onEventMainThread(CourseAddEvent event) {
		RangeResponse response;

		if(event.getCode() != ErrorCode.NO_ERROR.getCode()) {
			response = new RangeResponse(event.getCode(), event.getMessage(), 0,
					0L, event.getPostId(), 0, 0);
		} else {
			int dateInt = ModelUtils.unixToDateInt(event.getStartTime());
			Course course = new Course(event.getCourseId(), event.getPostId(),
					event.getStartTime(), event.getEndTime(), event.getFlag());
			// Inserting before the map put is fine, since insertCourse only looks up ids already
			// in the day list.
			int index = insertCourse(course);
			courses.put(course.getId(), course);
			courseIdByKey.put(course.getPostId(), course.getId());
			
			// update level range
			updateRange(course.getStart());
			
			response = new RangeResponse(0,"", 0,
					0L, event.getPostId(), dateInt, index);
		}
		EventBus.getDefault().post(response);
	}
	
	/**
	 * Updates the course and post maps but no day list, so getCoursesByLevel does not return a
	 * course added only this way.
	 */
	public void onEventMainThread(CourseDetailResponse response) {
		Course course = response.getCourse();
		if(course != null) {
			courses.put(course.getId(), course);
			courseIdByKey.put(course.getPostId(), course.getId());
		}
	}
	
	public void onEventMainThread(CourseDeleteEvent event) {
		LevelResponse response;

		if(event.getCode() != ErrorCode.NO_ERROR.getCode()) {
			response = new LevelResponse(event.getCode(), event.getMessage(), 0,
					event.getCourseId(), -1);
		} else {
			// The course must be cached. removeCourse runs before refreshBounds so the bound
			// search no longer sees it; the index is -1 if the course was in no day list.
			Course course = courses.get(event.getCourseId());
			int index = removeCourse(course);
			
			// update level range
			refreshBounds(course.getStart());
			courses.remove(course.getId());
			courseIdByKey.remove(course.getPostId());
			
			response = new LevelResponse(0,
					"", 0, course.getId(), index);
		}

		EventBus.getDefault().post(response);
	}
}
