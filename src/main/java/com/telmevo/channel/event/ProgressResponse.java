package com.telmevo.channel.event;

/**
 * Comment load result for one post id with a count and the ascending flag.
 */
public class ProgressResponse extends BaseResponse {

    private long postId;
    private int count;
    private boolean ascending;

    public ProgressResponse(int code, String message, int status, long postId, int count, boolean ascending) {
        super(code, message, status);
        this.postId = postId;
        this.count = count;
        this.ascending = ascending;
    }

    public long getPostId() {
        return postId;
    }

    public int getCount() {
        return count;
    }

}
