/*
 * Told once whether an ImageTask succeeded or failed, with its error code.
 */
package com.telmevo.app.publish;

public interface ImageTaskListener {
	
	void onSuccess(ImageTask task);
	
	void onError(ImageTask task, int code, String message);
	
}
