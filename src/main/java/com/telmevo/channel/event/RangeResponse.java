package com.telmevo.channel.event;

public class RangeResponse extends BaseResponse {

    private long startTime;
    private long postId;
    private int dateInt;
    private int index;

    /**
     * Posted by CourseCache after an added course is stored: its post id, its day as a date int and
     * its index within that day, all stored as given.
     */
    public RangeResponse(int code, String message, int status, long startTime, long postId, int dateInt, int index) {
        super(code, message, status);
        this.startTime = startTime;
        this.postId = postId;
        this.dateInt = dateInt;
        this.index = index;
    }

    public long getPostId() {
        return postId;
    }
}
