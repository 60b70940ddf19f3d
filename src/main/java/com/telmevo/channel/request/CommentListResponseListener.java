/*
 * Builds an id-to-Comment map from a successful comment-read reply and posts it with the server
 * code and message as a CommentMapResponse on the default EventBus. A non-success code passes only
 * the server's msg, with a null map. If "objs" or any element's id is missing, or any value has
 * the wrong type, the whole map is dropped and INTERNAL_ERROR goes out with the exception message.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.CommentMapResponse;
import com.telmevo.channel.model.Comment;
import com.telmevo.common.ErrorCode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class CommentListResponseListener
        implements Response.Listener<JSONObject> {

    private int requestId;

    public CommentListResponseListener(int requestId) {
        this.requestId = requestId;
    }

    @Override
    public void onResponse(JSONObject json) {
        int retCode;
        String retMsg = "";
        Map<Long, Comment> comments = null;
        try {
            retCode = json.getInt("code");
            if (retCode == ErrorCode.NO_ERROR.getCode()) {
                comments = new HashMap<>();

                JSONArray commentArray = json.getJSONArray("objs");
                for (int i = 0; i < commentArray.length(); ++i) {
                    JSONObject commentJson = commentArray.getJSONObject(i);
                    // The id is the only field each element must have; every other field is read
                    // only when present, and absent ones are left unset by this code.
                    long commentId = commentJson.getLong("id");
                    Comment comment = new Comment(commentId);
                    if (commentJson.has("txt")) {
                        comment.setTxt(commentJson.getString("txt"));
                    }
                    if (commentJson.has("ver")) {
                        comment.setVer(commentJson.getInt("ver"));
                    }
                    // Object id and type are set together or not at all, so an element carrying
                    // only one of them gets neither.
                    if (commentJson.has("obj_id") && commentJson.has("obj_type")) {
                        comment.setObjId(commentJson.getLong("obj_id"));
                        comment.setObjType(commentJson.getInt("obj_type"));
                    }
                    if (commentJson.has("author_id")) {
                        comment.setAuthorId(commentJson.getLong("author_id"));
                    }
                    if (commentJson.has("ref_id")) {
                        comment.setRefId(commentJson.getLong("ref_id"));
                    }
                    // A later duplicate of an id replaces the earlier comment in the map.
                    comments.put(commentId, comment);
                }
            } else {
                retMsg = json.getString("msg");
            }
        } catch (Exception e) {
            retCode = ErrorCode.INTERNAL_ERROR.getCode();
            retMsg = e.getMessage();
            comments = null;
        }
        CommentMapResponse response = new CommentMapResponse(
                retCode, retMsg, requestId, comments);
        de.greenrobot.event.EventBus.getDefault().post(response);
    }

}
