/*
 * Event carrying the id of a newly added post with BaseResponse's code, message and status, read
 * through getPostId.
 */
package com.telmevo.channel.event;

/**
 * Result of adding a post, carrying the new post id along with the base result fields.
 */
public class PostAddEvent extends BaseResponse {

    private long postId;

    public PostAddEvent(int code, String message, int status, long postId) {
        super(code, message, status);
        this.postId = postId;
    }

    public long getPostId() {
        return postId;
    }
}
