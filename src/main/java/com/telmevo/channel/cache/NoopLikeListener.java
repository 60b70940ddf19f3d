/*
 * Receives the FlagUpdater result of a like request and ignores both completion and error, so no
 * cached comment changes here.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.loader.FlagUpdater;
import com.telmevo.channel.loader.FlagUpdaterCallback;

class NoopLikeListener implements FlagUpdaterCallback {
	
	final CommentCache owner;
	
	NoopLikeListener(CommentCache owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(FlagUpdater task) {

	}

	@Override
	public void onError(FlagUpdater task, int code, String message) {

	}

}
