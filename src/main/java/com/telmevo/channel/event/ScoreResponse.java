package com.telmevo.channel.event;

/**
 * Score result for one game id. The score is stored unchanged.
 */
public class ScoreResponse extends BaseResponse {

    private long gameId;
    private int score;

    public ScoreResponse(int code, String message, int status, long gameId, int score) {
        super(code, message, status);
        this.gameId = gameId;
        this.score = score;
    }

    public long getGameId() {
        return gameId;
    }

    public int getScore() {
        return score;
    }
}
