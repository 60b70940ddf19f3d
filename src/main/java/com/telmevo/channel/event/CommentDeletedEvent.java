/*
 * Event that holds the post id and the comment id of a deletion next to BaseResponse's code,
 * message and status; both ids are fixed at construction.
 */
package com.telmevo.channel.event;

/**
 * Result of removing a comment from a post.
 */
public class CommentDeletedEvent extends BaseResponse {

    private long postId;
    private long commentId;

    public CommentDeletedEvent(int code, String message, int status, long postId, long commentId) {
        super(code, message, status);
        this.postId = postId;
        this.commentId = commentId;
    }

    public long getPostId() {
        return postId;
    }

    public long getCommentId() {
        return commentId;
    }
}
