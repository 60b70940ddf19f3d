package com.telmevo.channel.event;

public class ToggleResponse extends BaseResponse {

    private long targetId;
    private int level;
    private boolean enabled;

    /**
     * Stores a target id, a level and an enabled flag as given, without validation.
     */
    public ToggleResponse(int code, String message, int status, long targetId, int level, boolean enabled) {
        super(code, message, status);
        this.targetId = targetId;
        this.level = level;
        this.enabled = enabled;
    }

    public long getTargetId() {
        return targetId;
    }

    public int getLevel() {
        return level;
    }
}
