/*
 * Passes a paged course load's result to the owning cache: completion adds the page to the cached
 * courses without clearing, and an error posts the same IndexResponse as a full load.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.loader.CourseLoaderCallback;
import com.telmevo.channel.loader.CourseLoader;

class CourseRefreshListener implements CourseLoaderCallback {
	final CourseCache owner;
	
	CourseRefreshListener(CourseCache owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(CourseLoader task) {
		owner.applyCourseList(task);
	}

	@Override
	public void onError(CourseLoader task, int code, String message) {
		owner.onCourseListError(task, code, message);
	}

}
