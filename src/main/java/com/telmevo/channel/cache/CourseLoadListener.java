/*
 * Passes a full course load's result to the owning cache: completion clears and replaces every
 * cached course, and an error posts an IndexResponse with its code.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.loader.CourseLoaderCallback;
import com.telmevo.channel.loader.CourseLoader;

class CourseLoadListener implements CourseLoaderCallback {
	final CourseCache owner;
	
	CourseLoadListener(CourseCache owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(CourseLoader task) {
		owner.resetCache(task);
	}

	@Override
	public void onError(CourseLoader task, int code, String message) {
		owner.onCourseListError(task, code, message);
	}
}
