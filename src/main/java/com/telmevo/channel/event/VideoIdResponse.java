package com.telmevo.channel.event;

/**
 * Response carrying a video id along with the base result fields.
 */
public class VideoIdResponse extends BaseResponse {
    private long videoId;

    public VideoIdResponse(int code, String message, int status, long videoId) {
        super(code, message, status);
        this.videoId = videoId;

    }
}
