/*
 * Converts a successful post-read reply into a map from post id to Post, built from the "objs"
 * array, and posts it as a PostDetailResponse; on a server error or any parse failure the map is
 * null.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.PostDetailResponse;
import com.telmevo.channel.model.Post;
import com.telmevo.common.ErrorCode;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class ReadPostResponseListener implements Response.Listener<JSONObject> {
	private int requestId;

	public ReadPostResponseListener(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public void onResponse(JSONObject response) {

		int code = 0;
		String msg = "";

		Map<Long, Post> postMap = null;
		try {
			code = response.getInt("code");
			if (code == ErrorCode.NO_ERROR.getCode()) {

				postMap = new HashMap<Long, Post>();
				JSONArray arrPs = response.getJSONArray("objs");
				for (int i = 0; i < arrPs.length(); i++) {
					JSONObject postObj = arrPs.getJSONObject(i);
					// "id" is required; a missing one on any element throws and discards every
					// post already parsed.
					long pid = postObj.getLong("id");
					Post post = new Post(pid);
					if (postObj.has("title")) {
						post.setTitle(postObj.getString("title"));
					}
					if (postObj.has("summary")) {
						post.setSummary(postObj.getString("summary"));
					}
					if (postObj.has("ver")) {
						post.setVer(postObj.getInt("ver"));
					}
					// Flags arrive as integers: any value above zero means true, while zero, a
					// negative value or a missing key gives false, so has_detail 2 is true and 0
					// is false.
					if (postObj.has("has_detail")
							&& postObj.getInt("has_detail") > 0) {
						post.setHasDetail(true);
					} else {
						post.setHasDetail(false);
					}
					if (postObj.has("is_txt")
							&& postObj.getInt("is_txt") > 0) {
						post.setIsTxt(true);
					} else {
						post.setIsTxt(false);
					}
					// The object link is set only when both fields are present, so a post never
					// gets an obj_id without its obj_type.
					if (postObj.has("obj_id") && postObj.has("obj_type")) {
						post.setObjId(postObj.getLong("obj_id"));
						post.setObjType(postObj.getInt("obj_type"));
					}
					if (postObj.has("author_id")) {
						post.setAuthorId(postObj.getLong("author_id"));
					}
					// A repeated id overwrites the earlier entry.
					postMap.put(pid, post);
				}

			} else {
				msg = response.getString("msg");
			}
		} catch (Exception e) {
			code = ErrorCode.INTERNAL_ERROR.getCode();
			msg = e.getMessage();
			postMap = null;
		}

		PostDetailResponse result = new PostDetailResponse(code, msg,
				requestId, postMap);
		EventBus.getDefault().post(result);
	}
}
