/*
 * Parses a post-list reply into an id list in server order and an id-to-Post map, posted as a
 * PostSelectionResponse on the default EventBus. Each post's flag combines the recommended bit,
 * set when the request targeted the recommended listing, with the server's flag. Like and comment
 * counts are copied when present.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.PostSelectionResponse;
import com.telmevo.channel.model.Post;
import com.telmevo.channel.flags.PostFlag;
import com.telmevo.common.ErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class GetPostResponseListener implements Response.Listener<JSONObject> {

	private int requestId;
	private boolean isRecommend;

	public GetPostResponseListener(int requestId, boolean isRecommend) {
		this.requestId = requestId;
		this.isRecommend = isRecommend;
	}

	@Override
	public void onResponse(JSONObject json) {
		int errorCode = 0;
		String errorMessage = "";
		List<Long> idList = null;
		Map<Long, Post> postMap = null;

		try {
			errorCode = json.getInt("code");
			// Only a success code builds collections; otherwise msg is read and both stay null.
			if(errorCode == ErrorCode.NO_ERROR.getCode()) {
				idList = new ArrayList<Long>();
				postMap = new HashMap<Long, Post>();
				JSONArray jsonPostArray = json.getJSONArray("objs");
				for(int i = 0; i < jsonPostArray.length(); i++) {
					JSONObject jsonPost = jsonPostArray.getJSONObject(i);
					long id = jsonPost.getLong("id");
					Post post = new Post(id);
					int flag = 0;
					// Posts from the recommended listing start with the RECOMMENDED bit; the
					// server's flag is then OR-ed in, so both sets of bits survive.
					if(isRecommend) {
						flag = PostFlag.RECOMMENDED.getCode();
					}
					if(jsonPost.has("flag")) {
						flag |= jsonPost.getInt("flag");
					}
					// setFlag runs only for a positive combined value: a post from the added
					// listing with no flag key gives 0 and keeps Post's default, while a flag of 4
					// gives setFlag(4).
					if (flag > 0){
						post.setFlag(flag);
					}
					if(jsonPost.has("like_cnt")) {
						post.setLikeCnt(jsonPost.getInt("like_cnt"));
					}
					if(jsonPost.has("cmt_cnt")) {
						post.setCommentCnt(jsonPost.getInt("cmt_cnt"));
					}
					// A repeated id appears twice in idList but only the later Post stays in
					// postMap.
					idList.add(id);
					postMap.put(id, post);
				}
			}else {
				errorMessage = json.getString("msg");
			}
		} catch (Exception e) {
			errorCode = ErrorCode.INTERNAL_ERROR.getCode();
			errorMessage = e.getMessage();
			idList = null;
			// Reset so a reply that fails partway posts no partial list with INTERNAL_ERROR.
			postMap = null;
		}

		PostSelectionResponse response = new PostSelectionResponse(errorCode, errorMessage, requestId,
				idList, postMap);
		EventBus.getDefault().post(response);
	}
}
