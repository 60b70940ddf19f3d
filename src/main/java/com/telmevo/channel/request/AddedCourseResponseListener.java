/*
 * Parses an added-course list reply into a list of ids in server order and a map from id to
 * Course, and posts both in a CourseListResponse on the default EventBus. On NO_ERROR both are
 * non-null and possibly empty; on any other code or any parse error both are null.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.CourseListResponse;
import com.telmevo.channel.model.Course;
import com.telmevo.common.ErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class AddedCourseResponseListener implements Response.Listener<JSONObject> {

	private int requestId;

	public AddedCourseResponseListener(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public void onResponse(JSONObject response) {
		int code;
		String message = "";
		List<Long> sortedIds = null;
		Map<Long, Course> courseDict = null;
		try {
			code = response.getInt("code");
			if (code == ErrorCode.NO_ERROR.getCode()) {
				sortedIds = new ArrayList<>();
				courseDict = new HashMap<>();
				JSONArray ary = response.getJSONArray("objs");
				// Each entry needs id, post_id, start_time and end_time; one missing key aborts
				// the whole list.
				for (int i=0; i<ary.length(); i++) {
					JSONObject obj = ary.getJSONObject(i);
					long id = obj.getLong("id");
					Course course = new Course(id);
					course.setPostId(obj.getLong("post_id"));
					course.setStart(obj.getInt("start_time"));
					course.setEnd(obj.getInt("end_time"));
					// flag is optional; without it the Course keeps whatever flag its constructor
					// set.
					if (obj.has("flag")) {
						course.setFlag(obj.getInt("flag"));
					}
					// A duplicate id appears twice in sortedIds, but the map keeps only the later
					// Course.
					sortedIds.add(id);
					courseDict.put(id, course);
				}
			}
			else {
				message = response.getString("msg");
			}
		} catch (Exception e) {
			// Partial results are discarded, e.g. a bad third entry drops the first two as well.
			sortedIds = null;
			courseDict = null;
			code = ErrorCode.INTERNAL_ERROR.getCode();
			message = e.getMessage();
		}

		CourseListResponse event = new CourseListResponse(code, message, requestId, sortedIds, courseDict);
		de.greenrobot.event.EventBus.getDefault().post(event);
	}
}
