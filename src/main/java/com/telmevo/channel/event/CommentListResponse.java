/*
 * Response for a comment list: a list of comment ids and a map from id to comment, both stored as
 * given beside the inherited code, message and status.
 */
package com.telmevo.channel.event;

import com.telmevo.channel.model.Comment;

import java.util.List;
import java.util.Map;

public class CommentListResponse extends BaseResponse {

    private List<Long> ids;
    private Map<Long, Comment> comments;

    public CommentListResponse(int code, String message, int status, List<Long> ids, Map<Long, Comment> comments) {
        super(code, message, status);
        this.ids = ids;
        this.comments = comments;
    }

    public List<Long> getIds() {
        return ids;
    }

    public Map<Long, Comment> getComments() {
        return comments;
    }
}
