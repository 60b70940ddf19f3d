package com.telmevo.channel.event;

/**
 * Progress result for one game id with a count and a finished flag.
 */
public class ProgressResponse extends BaseResponse {

    private long gameId;
    private int count;
    private boolean finished;

    public ProgressResponse(int code, String message, int status, long gameId, int count, boolean finished) {
        super(code, message, status);
        this.gameId = gameId;
        this.count = count;
        this.finished = finished;
    }

    public long getGameId() {
        return gameId;
    }

    public int getCount() {
        return count;
    }

}
