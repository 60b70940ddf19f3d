/*
 * Event for an added comment: code, message and status go to BaseResponse, and commentId is read
 * through getCommentId.
 */
package com.telmevo.channel.event;

/**
 * Result of adding a comment, carrying the new comment id along with the base result fields.
 */
public class CommentAddEvent extends BaseResponse {

    /**
     * Set once in the constructor and never changed.
     */
    private long commentId;

    public CommentAddEvent(int code, String message, int status, long commentId) {
        super(code, message, status);
        this.commentId = commentId;
    }

    public long getCommentId() {
        return commentId;
    }
}
