/*
 * Response carrying only a map from comment id to comment, with no separate id list, plus the
 * inherited code, message and status.
 */
package com.telmevo.channel.event;

import com.telmevo.channel.model.Comment;

import java.util.Map;

public class CommentMapResponse extends BaseResponse {

    private Map<Long, Comment> comments;

    public CommentMapResponse(int code, String message, int status, Map<Long, Comment> comments) {
        super(code, message, status);
        this.comments = comments;
    }

    public Map<Long, Comment> getComments() {
        return comments;
    }
}
