/*
 * Told once whether a FileUploadTask's uploads all finished or one failed.
 */
package com.telmevo.app.publish;

public interface FileUploadListener {
	
	void onSuccess(FileUploadTask task);
	
	void onError(FileUploadTask task, int code, String message);
	
}
