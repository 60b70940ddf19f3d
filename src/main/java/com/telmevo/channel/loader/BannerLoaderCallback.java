/*
 * Reports a BannerLoader's result: completion, or an error code and message.
 */
package com.telmevo.channel.loader;

public interface BannerLoaderCallback {

    public void onComplete(BannerLoader task);

    public void onError(BannerLoader task, int code, String message);

}
