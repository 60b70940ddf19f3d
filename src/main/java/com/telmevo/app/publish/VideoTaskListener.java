/*
 * Told once whether a VideoTask succeeded or failed, with its error code.
 */
package com.telmevo.app.publish;

public interface VideoTaskListener {
	
	void onSuccess(VideoTask task);
	
	void onError(VideoTask task, int code, String message);
	
}
