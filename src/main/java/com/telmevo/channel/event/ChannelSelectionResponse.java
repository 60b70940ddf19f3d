/*
 * Response built exactly like ChannelListResponse: a list of channel ids and a map from id to
 * channel, stored as given with the inherited code, message and status.
 */
package com.telmevo.channel.event;

import com.telmevo.channel.model.Channel;

import java.util.List;
import java.util.Map;

public class ChannelSelectionResponse extends BaseResponse {

    private List<Long> ids;
    private Map<Long, Channel> channels;

    public ChannelSelectionResponse(int code, String message, int status, List<Long> ids, Map<Long, Channel> channels) {
        super(code, message, status);
        this.ids = ids;
        this.channels = channels;
    }

    public List<Long> getIds() {
        return ids;
    }

    public Map<Long, Channel> getChannels() {
        return channels;
    }
}
