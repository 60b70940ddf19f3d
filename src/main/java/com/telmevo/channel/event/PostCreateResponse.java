/*
 * Event pairing a thread id with a result id, besides BaseResponse's code, message and status.
 */
package com.telmevo.channel.event;

/**
 * Post creation result for one thread id. The result id is stored unchanged.
 */
public class PostCreateResponse extends BaseResponse {

    private long threadId;
    /**
     * resultId is an int, unlike the long threadId.
     */
    private int resultId;

    public PostCreateResponse(int code, String message, int status, long threadId, int resultId) {
        super(code, message, status);
        this.threadId = threadId;
        this.resultId = resultId;
    }

    public long getThreadId() {
        return threadId;
    }

    public int getResultId() {
        return resultId;
    }
}
