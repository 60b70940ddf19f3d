/*
 * Receives the FlagUpdater result of an unlike request and ignores both completion and error, so
 * no cached comment changes here.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.loader.FlagUpdater;
import com.telmevo.channel.loader.FlagUpdaterCallback;

class NoopReplyListener implements FlagUpdaterCallback {
	
	final CommentCache owner;
	
	NoopReplyListener(CommentCache owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(FlagUpdater task) {

	}

	@Override
	public void onError(FlagUpdater task, int code, String message) {

	}

}
