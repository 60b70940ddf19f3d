/*
 * Reports a PostLoader's result: completion, or an error code and message.
 */
package com.telmevo.channel.loader;

public interface PostLoaderCallback {

    public void onComplete(PostLoader loader);
    
    public void onError(PostLoader loader, int code, String message);
}
