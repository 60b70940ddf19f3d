package com.telmevo.channel.event;

public class LevelResponse extends BaseResponse {

    private long chapterId;
    private int level;

    /**
     * The artId argument becomes chapterId, and index becomes level.
     */
    public LevelResponse(int code, String message, int status, long artId, int index) {
        super(code, message, status);
        this.chapterId = artId;
        this.level = index;
    }

    public long getChapterId() {
        return chapterId;
    }
}
