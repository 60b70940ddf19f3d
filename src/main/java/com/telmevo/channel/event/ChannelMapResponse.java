/*
 * Response carrying only a map from channel id to channel, with no separate id list, plus the
 * inherited code, message and status.
 */
package com.telmevo.channel.event;

import com.telmevo.channel.model.Channel;

import java.util.Map;

public class ChannelMapResponse extends BaseResponse {

    private Map<Long, Channel> channels;

    public ChannelMapResponse(int code, String message, int status, Map<Long, Channel> channels) {
        super(code, message, status);
        this.channels = channels;
    }

    public Map<Long, Channel> getChannels() {
        return channels;
    }
}
