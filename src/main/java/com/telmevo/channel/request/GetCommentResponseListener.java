/*
 * Parses a comment-list reply into an id list in server order and an id-to-Comment map, then posts
 * both as a CommentListResponse on the default EventBus. Each comment gets its flag and like count
 * only when the reply includes them.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.CommentListResponse;
import com.telmevo.channel.model.Comment;
import com.telmevo.common.ErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class GetCommentResponseListener implements Response.Listener<JSONObject> {

	private int requestId;

	public GetCommentResponseListener(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public void onResponse(JSONObject json) {
		int errorCode = 0;
		String errorMessage = "";
		List<Long> idList = null;
		Map<Long, Comment> commentMap = null;

		try {
			errorCode = json.getInt("code");
			// Collections exist only for a success code; an error code reads msg and posts null
			// collections.
			if(errorCode == ErrorCode.NO_ERROR.getCode()) {
				idList = new ArrayList<Long>();
				commentMap = new HashMap<Long, Comment>();
				JSONArray jsonCommentArray = json.getJSONArray("objs");
				for(int i = 0; i < jsonCommentArray.length(); i++) {
					JSONObject jsonComment = jsonCommentArray.getJSONObject(i);
					// A missing or non-numeric id fails the whole reply.
					long id = jsonComment.getLong("id");
					Comment comment = new Comment(id);
					if(jsonComment.has("flag")) {
						comment.setFlag(jsonComment.getInt("flag"));
					}
					if(jsonComment.has("like_cnt")) {
						comment.setLikeCnt(jsonComment.getInt("like_cnt"));
					}
					// A duplicate id is listed twice but mapped once, to the later Comment.
					idList.add(id);
					commentMap.put(id, comment);
				}
			}else {
				errorMessage = json.getString("msg");
			}
		} catch (Exception e) {
			errorCode = ErrorCode.INTERNAL_ERROR.getCode();
			errorMessage = e.getMessage();
			// Nulling both keeps a reply that fails partway from posting partial results alongside
			// INTERNAL_ERROR.
			idList = null;
			commentMap = null;
		}

		CommentListResponse response = new CommentListResponse(errorCode, errorMessage, requestId,
				idList, commentMap);
		EventBus.getDefault().post(response);
	}
}
