/*
 * Receives the outcome of a ChannelTask: completion after the cache update, or an error code with
 * its message.
 */
package com.telmevo.channel.loader;

public interface ChannelTaskCallback {
    public void onComplete(ChannelTask task);
    public void onError(ChannelTask task, int error, String errorMsg);
}
