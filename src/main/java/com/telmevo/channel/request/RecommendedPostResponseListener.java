/*
 * Parses a successful recommended-post reply into an ordered id list and a map from id to Post
 * carrying only the flag, like and comment counts, posted together as a PostListResponse; both are
 * null on a server error or parse failure.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.PostListResponse;
import com.telmevo.channel.model.Post;
import com.telmevo.common.ErrorCode;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class RecommendedPostResponseListener implements Response.Listener<JSONObject> {
	private int requestId;

	public RecommendedPostResponseListener(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public void onResponse(JSONObject response) {

		int code = 0;
		String msg = "";

		List<Long> idList = null;
		Map<Long, Post> pMap = null;
		try {
			code = response.getInt("code");
			if (code == ErrorCode.NO_ERROR.getCode()) {

				idList = new ArrayList<Long>();
				pMap = new HashMap<Long, Post>();

				JSONArray arrPs = response.getJSONArray("objs");
				for (int i = 0; i < arrPs.length(); i++) {
					JSONObject pObj = arrPs.getJSONObject(i);
					// Each element needs "id"; one without it throws and drops the whole list.
					long pid = pObj.getLong("id");
					Post post = new Post(pid);
					if (pObj.has("flag")) {
						post.setFlag(pObj.getInt("flag"));
					}
					if (pObj.has("like_cnt")) {
						post.setLikeCnt(pObj.getInt("like_cnt"));
					}
					if (pObj.has("cmt_cnt")) {
						post.setCommentCnt(pObj.getInt("cmt_cnt"));
					}
					
					// The list keeps reply order and may repeat an id, while the map keeps one
					// Post per id, the later one.
					idList.add(pid);
					pMap.put(pid, post);
				}

			} else {
				msg = response.getString("msg");
			}
		} catch (Exception e) {
			code = ErrorCode.INTERNAL_ERROR.getCode();
			msg = e.getMessage();
			pMap = null;
			idList = null;
		}

		PostListResponse result = new PostListResponse(code, msg,
				requestId, idList, pMap);
		EventBus.getDefault().post(result);
	}
}
