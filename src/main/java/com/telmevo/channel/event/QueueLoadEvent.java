/*
 * A listener can match getStatus against the id its request returned, and getChannelId against its
 * channel.
 */
package com.telmevo.channel.event;

/**
 * Result of loading a channel's playback queue, carrying the channel id. The status holds the
 * request id.
 */
public class QueueLoadEvent extends BaseResponse {

    private long channelId;

    public QueueLoadEvent(int code, String message, int status, long channelId) {
        super(code, message, status);
        this.channelId = channelId;
    }

    public long getChannelId() {
        return channelId;
    }
}
