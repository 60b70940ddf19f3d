/*
 * Response carrying one channel id, stored as given, alongside the code, message and status from
 * BaseResponse.
 */
package com.telmevo.channel.event;

public class ChannelIdResponse extends BaseResponse {

    private long channelId;

    public ChannelIdResponse(int code, String message, int status, long channelId) {
        super(code, message, status);
        this.channelId = channelId;
    }

    public long getChannelId() {
        return channelId;
    }
}
