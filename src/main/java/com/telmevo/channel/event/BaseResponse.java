/*
 * Base for the event response types: holds a result code, message and status set at construction,
 * of which only the code can be changed, through setCode.
 */
package com.telmevo.channel.event;

public class BaseResponse {
    private int code;
    private String message;
    private int status;

    public BaseResponse(int code, String message, int status) {
        super();
        this.code = code;
        this.message = message;
        this.status = status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the same field as getCode.
     */
    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
