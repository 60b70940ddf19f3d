package com.telmevo.channel.event;

/**
 * Response carrying a comment id along with the base result fields.
 */
public class CommentIdResponse extends BaseResponse {

    private long commentId;

    public CommentIdResponse(int code, String message, int status, long commentId){
        super(code, message, status);
        this.commentId = commentId;
    }

    public long getCommentId() {
        return commentId;
    }
}
