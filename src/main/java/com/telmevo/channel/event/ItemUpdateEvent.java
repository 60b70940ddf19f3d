/*
 * Event naming a channel and the post removed from it, alongside BaseResponse's code, message and
 * status; both ids are set once and exposed by getters.
 */
package com.telmevo.channel.event;

/**
 * Result of removing a post from a channel.
 */
public class ItemUpdateEvent extends BaseResponse {

    private long channelId;
    private long postId;

    public ItemUpdateEvent(int code, String message, int status, long channelId, long postId) {
        super(code, message, status);
        this.channelId = channelId;
        this.postId = postId;
    }

    public long getChannelId() {
        return channelId;
    }

    public long getPostId() {
        return postId;
    }
}
