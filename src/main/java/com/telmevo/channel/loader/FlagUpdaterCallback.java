/*
 * Reports a FlagUpdater's result: completion, or an error code and message.
 */
package com.telmevo.channel.loader;

public interface FlagUpdaterCallback {

    public void onComplete(FlagUpdater updater);

    public void onError(FlagUpdater updater, int code, String message);
	
}
