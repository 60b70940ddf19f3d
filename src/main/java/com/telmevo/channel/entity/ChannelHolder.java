/*
 * Mutable wrapper around one Channel; ChannelTask treats a null holder from ChannelCache as a
 * channel it still has to fetch.
 */
package com.telmevo.channel.entity;

import com.telmevo.channel.model.Channel;

public class ChannelHolder {
    private Channel channel;

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }
}
