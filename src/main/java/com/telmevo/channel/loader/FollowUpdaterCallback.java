/*
 * Reports a FollowUpdater's result: completion, or an error code and message.
 */
package com.telmevo.channel.loader;

public interface FollowUpdaterCallback {

    public void onComplete(FollowUpdater updater);

    public void onError(FollowUpdater updater, int code, String message);
	
}
