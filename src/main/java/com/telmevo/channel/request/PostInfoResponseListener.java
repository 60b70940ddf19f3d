/*
 * Parses a single post from a successful reply's "obj" into a Post, wraps it with the reply's
 * optional text in a PostHolder, and posts it as a TaskResponse on the default EventBus. A
 * non-success code sends only the server's msg with a null holder. Any failure while reading,
 * including a missing "obj" or "id", sends INTERNAL_ERROR with the exception message and a null
 * holder.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.entity.PostHolder;
import com.telmevo.channel.event.TaskResponse;
import com.telmevo.channel.model.Post;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

class PostInfoResponseListener implements Response.Listener<JSONObject> {

    private int requestId;

    public PostInfoResponseListener(int requestId) {
        this.requestId = requestId;
    }

    @Override
    public void onResponse(JSONObject json) {
        int retCode;
        String retMsg = "";
        PostHolder holder = null;
        try {
            retCode = json.getInt("code");
            if (retCode == ErrorCode.NO_ERROR.getCode()) {
                // Only "obj" and its "id" are required; every other field is read only when
                // present.
                JSONObject postJson = json.getJSONObject("obj");
                long postId = postJson.getLong("id");
                Post post = new Post(postId);
                if (postJson.has("title")) {
                    post.setTitle(postJson.getString("title"));
                }
                if (postJson.has("summary")) {
                    post.setSummary(postJson.getString("summary"));
                }
                if (postJson.has("ver")) {
                    post.setVer(postJson.getInt("ver"));
                }
                // has_detail counts as true only when present and above zero. For example, 1 or 2
                // give true, while 0, a negative value or no key give false. The flag is set
                // explicitly in both branches.
                if ((postJson.has("has_detail")) && (postJson.getInt("has_detail") > 0)) {
                    post.setHasDetail(true);
                } else {
                    post.setHasDetail(false);
                }
                // is_txt follows the same rule as has_detail: true only for a present value above
                // zero.
                if ((postJson.has("is_txt")) && (postJson.getInt("is_txt") > 0)) {
                    post.setIsTxt(true);
                } else {
                    post.setIsTxt(false);
                }
                // Object id and type are copied only as a pair; if either is missing, neither is
                // set.
                if (postJson.has("obj_id") && postJson.has("obj_type")) {
                    post.setObjId(postJson.getLong("obj_id"));
                    post.setObjType(postJson.getInt("obj_type"));
                }
                if (postJson.has("author_id")) {
                    post.setAuthorId(postJson.getLong("author_id"));
                }
                if (postJson.has("flag")) {
                    post.setFlag(postJson.getInt("flag"));
                }
                if (postJson.has("like_cnt")) {
                    post.setLikeCnt(postJson.getInt("like_cnt"));
                }
                if (postJson.has("cmt_cnt")) {
                    post.setCommentCnt(postJson.getInt("cmt_cnt"));
                }
                // The holder is built only after every post field has parsed, and the catch nulls
                // it too. A failure while reading "txt" therefore never posts a half-built holder.
                holder = new PostHolder();
                holder.setPost(post);
                if (postJson.has("txt")) {
                    holder.setNote(postJson.getString("txt"));
                }
            } else {
                retMsg = json.getString("msg");
            }
        } catch (Exception e) {
            retCode = ErrorCode.INTERNAL_ERROR.getCode();
            retMsg = e.getMessage();
            holder = null;
        }
        TaskResponse response = new TaskResponse(
                retCode, retMsg, requestId, holder);
        de.greenrobot.event.EventBus.getDefault().post(response);
    }

}
