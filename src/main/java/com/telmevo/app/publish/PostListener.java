/*
 * Told once whether a PostTask's comment published or failed, with its code.
 */
package com.telmevo.app.publish;

public interface PostListener {

	void onSuccess(PostTask task);
	
	void onError(PostTask task, int code, String message);
}
