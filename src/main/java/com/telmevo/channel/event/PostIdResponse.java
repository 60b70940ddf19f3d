/*
 * Response carrying one post id, stored as given, alongside the code, message and status from
 * BaseResponse.
 */
package com.telmevo.channel.event;

public class PostIdResponse extends BaseResponse {

    private long postId;

    public PostIdResponse(int code, String message, int status, long postId){
        super(code, message, status);
        this.postId = postId;
    }

    public long getPostId() {
        return postId;
    }
}
