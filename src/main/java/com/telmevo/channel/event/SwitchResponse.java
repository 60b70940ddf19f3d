/*
 * Response carrying two flags, visible and pinned, and an update time, each stored as given and
 * read back through its own getter; the boolean getters use the get prefix rather than is.
 */
package com.telmevo.channel.event;

public class SwitchResponse extends BaseResponse {

    private boolean visible;
    private boolean pinned;
    private long updateTime;

    public SwitchResponse(int code, String message, int status, boolean visible, boolean pinned, long updateTime) {
        super(code, message, status);
        this.visible = visible;
        this.pinned = pinned;
        this.updateTime = updateTime;
    }

    public boolean getVisible() {
        return visible;
    }

    public boolean getPinned() {
        return pinned;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
