package com.telmevo.channel.event;

public class RangeResponse extends BaseResponse {

    private long startTime;
    private long endTime;
    private int rangeStart;
    private int limit;

    /**
     * Stores a time window, a start position and a limit without validation.
     */
    public RangeResponse(int code, String message, int status, long startTime, long endTime, int rangeStart, int limit) {
        super(code, message, status);
        this.startTime = startTime;
        this.endTime = endTime;
        this.rangeStart = rangeStart;
        this.limit = limit;
    }

    public long getEndTime() {
        return endTime;
    }
}
