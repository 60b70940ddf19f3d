/*
 * Response carrying a timestamp, readable through getTimestamp, together with the code, message
 * and status from BaseResponse.
 */
package com.telmevo.channel.event;

public class FlagResponse extends BaseResponse {

    private boolean locked;
    private long timestamp;

    public FlagResponse(int code, String message, int status, boolean locked, long timestamp) {
        super(code, message, status);
        this.locked = locked;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
