/*
 * Reports a PostCreator's result: completion, or an error code and message.
 */
package com.telmevo.channel.loader;

public interface PostCreatorCallback {

    public void onComplete(PostCreator creator);

    public void onError(PostCreator creator, int code, String message);
	
}
