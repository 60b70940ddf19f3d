/*
 * Event with BaseResponse's code, message and status plus the post's id, set only in the
 * constructor and read through getPostId.
 */
package com.telmevo.channel.event;

/**
 * Result of publishing a comment, carrying the post's id along with the base result fields.
 */
public class CommentPublishResponse extends BaseResponse {

    private long postId;

    public CommentPublishResponse(int code, String message, int status, long postId) {
        super(code, message, status);
        this.postId = postId;
    }

    public long getPostId() {
        return postId;
    }
}
