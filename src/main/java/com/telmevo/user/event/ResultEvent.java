/*
 * Immutable result passed on the event bus; all three values are fixed in the constructor.
 */
package com.telmevo.user.event;

/**
 * Base of the user events: a result code (ErrorCode), its message and the id of the request that
 * produced it.
 */
public class ResultEvent {
    private int code;
    private String message;
    private int requestId;

    public ResultEvent(int code, String message, int requestId) {
        this.code = code;
        this.message = message;
        this.requestId = requestId;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the same field as getCode; both names read the one code.
     */
    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getRequestId() {
        return requestId;
    }
}
