package com.telmevo.channel.event;

public class ToggleResponse extends BaseResponse {

    private long ownerId;
    private int count;
    private boolean includeDetails;

    /**
     * Stores an owner id, a post count and the includeDetails flag as given, without validation.
     */
    public ToggleResponse(int code, String message, int status, long ownerId, int count, boolean includeDetails) {
        super(code, message, status);
        this.ownerId = ownerId;
        this.count = count;
        this.includeDetails = includeDetails;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public int getCount() {
        return count;
    }
}
