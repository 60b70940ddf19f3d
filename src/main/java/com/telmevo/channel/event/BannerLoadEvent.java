/*
 * Event type for banner load results: BaseResponse's code, message and status, plus the channel
 * the banners belong to.
 */
package com.telmevo.channel.event;

/**
 * Result of loading a channel's banners, carrying the channel id.
 */
public class BannerLoadEvent extends BaseResponse {
    private long channelId;

    public BannerLoadEvent(int code, String message, int status, long channelId) {
        super(code, message, status);
        this.channelId = channelId;

    }
}
