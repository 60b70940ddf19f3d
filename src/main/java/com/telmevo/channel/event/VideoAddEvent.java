/*
 * Event carrying the id of a newly added video with BaseResponse's code, message and status, read
 * through getVideoId.
 */
package com.telmevo.channel.event;

/**
 * Result of adding a video, carrying the new video id along with the base result fields.
 */
public class VideoAddEvent extends BaseResponse {

    private long videoId;

    public VideoAddEvent(int code, String message, int status, long videoId) {
        super(code, message, status);
        this.videoId = videoId;
    }

    public long getVideoId() {
        return videoId;
    }


}
