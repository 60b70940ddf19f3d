/*
 * Builds an id-to-Post map of counters from a successful post-statistic reply and posts it with
 * the server code and message as a PostMapResponse on the default EventBus. A non-success code
 * sends only the server's msg and a null map. A missing "objs", a missing element id or a wrongly
 * typed value drops the whole map and sends INTERNAL_ERROR with the exception message.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.PostMapResponse;
import com.telmevo.channel.model.Post;
import com.telmevo.common.ErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class PostStatisticResponseListener
        implements Response.Listener<JSONObject> {

    private int requestId;

    public PostStatisticResponseListener(int requestId) {
        this.requestId = requestId;
    }

    @Override
    public void onResponse(JSONObject json) {
        int retCode;
        String retMsg = "";
        Map<Long, Post> posts = null;
        try {
            retCode = json.getInt("code");
            if (retCode == ErrorCode.NO_ERROR.getCode()) {
                List<Long> postIds = new ArrayList<>();
                posts = new HashMap<>();

                JSONArray postArray = json.getJSONArray("objs");
                for (int i = 0; i < postArray.length(); ++i) {
                    JSONObject postJson = postArray.getJSONObject(i);
                    // Each element needs an id. Only flag, like_cnt and cmt_cnt are copied, each
                    // when present, so the posted Post objects carry just these statistics and no
                    // title, summary or other content.
                    long postId = postJson.getLong("id");
                    Post post = new Post(postId);
                    if (postJson.has("flag")) {
                        post.setFlag(postJson.getInt("flag"));
                    }
                    if (postJson.has("like_cnt")) {
                        post.setLikeCnt(postJson.getInt("like_cnt"));
                    }
                    if (postJson.has("cmt_cnt")) {
                        post.setCommentCnt(postJson.getInt("cmt_cnt"));
                    }

                    postIds.add(postId);
                    // A repeated id replaces the earlier post, so the map may be smaller than the
                    // array.
                    posts.put(postId, post);
                }
            } else {
                retMsg = json.getString("msg");
            }
        } catch (Exception e) {
            retCode = ErrorCode.INTERNAL_ERROR.getCode();
            retMsg = e.getMessage();
            posts = null;
        }
        PostMapResponse response = new PostMapResponse(
                retCode, retMsg, requestId, posts);
        de.greenrobot.event.EventBus.getDefault().post(response);
    }

}
