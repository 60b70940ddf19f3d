/*
 * Receives the outcome of a ResourceLoadTask: completion after the cache writes, or an error code
 * with its message.
 */
package com.telmevo.channel.loader;

public interface ResourceLoadCallback {
    public void onComplete(ResourceLoadTask task);
    public void onError(ResourceLoadTask task, int error, String errorMsg);
}
