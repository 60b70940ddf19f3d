/*
 * Reports a SinglePostLoader's result: completion, or an error code and message.
 */
package com.telmevo.channel.loader;

public interface SinglePostLoaderCallback {

    public void onComplete(SinglePostLoader loader);

    public void onError(SinglePostLoader loader, int code, String message);

}
