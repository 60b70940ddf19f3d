package com.telmevo.channel.event;

public class AudioIdResponse extends BaseResponse {

    private long audioId;

    public AudioIdResponse(int code, String message, int status, long audioId) {
        super(code, message, status);
        this.audioId = audioId;
    }

    public long getAudioId() {
        return audioId;
    }

}
