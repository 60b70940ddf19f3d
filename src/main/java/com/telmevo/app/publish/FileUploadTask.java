/*
 * Uploads up to two local files, a preview and an original, with the upload manager. start calls
 * ImageTokenHelper.fetchToken and keeps the returned handle. The NameResponse whose status equals
 * that handle supplies the name that uploadFiles passes as the upload token. Each started upload
 * clears its done flag, and the two completion callbacks set it back and call checkComplete, so
 * the listener hears onSuccess only after every started upload has reported. Failure and cancel
 * both end in release, which drops the listener and unregisters from the event bus.
 */
package com.telmevo.app.publish;

import com.qiniu.android.storage.UploadManager;
import com.telmevo.app.schedule.UploaderHolder;
import com.telmevo.channel.event.NameResponse;
import com.telmevo.channel.request.ImageTokenHelper;
import com.telmevo.common.ErrorCode;

import de.greenrobot.event.EventBus;

import java.io.File;

public class FileUploadTask {
	
	private String previewPath; // local path of preview file to be uploaded
	private String originalPath; // local path of original file to be uploaded
	private String key;
	private FileUploadListener listener;
	
	String previewUrl; // remote path of preview file
	int previewWidth;
	int previewHeight;
	String originalUrl; // remote path of original file
	
	private int taskHandle = 0;
	
	/**
	 * Both flags start true, so a file with a null path or no file on disk counts as done;
	 * uploadFiles sets a flag to false only when it starts that upload.
	 */
	boolean previewDone = true;
	boolean originalDone = true;
	
	public FileUploadTask(String key, String previewPath, String originalPath, FileUploadListener listener) {
		this.key = key;
		this.previewPath = previewPath;
		this.originalPath = originalPath;
		this.listener = listener;
		EventBus.getDefault().register(this, 100);
	}
	
	final void fail(int errorCode, String errorMsg) {
		if (listener != null) {
			listener.onError(this, errorCode, errorMsg);
		}
		release();
	}
	
	/**
	 * If neither file exists, no upload starts and the task fails.
	 */
	private void uploadFiles(String token) {
		UploadManager upm = UploaderHolder.getUploader();
		
		if (originalPath != null) {
			File file = new File(originalPath);
			if (file.exists()) {
				upm.put(file, null, token, new FullUploadCallback(this), null);
				originalDone = false;
			}
		}
		
		if (previewPath != null) {
			File file = new File(previewPath);
			if (file.exists()) {
				upm.put(file, null, token, new PreviewUploadCallback(this), null);
				previewDone = false;
			}
		}
		
		if (previewDone && originalDone) {
			fail(ErrorCode.INTERNAL_ERROR.getCode(), "");
		}
	}
	
	private void release() {
		if (taskHandle > 0) {
			ImageTokenHelper.cancel(taskHandle);
			taskHandle = 0;
		}
		
		listener = null;
		EventBus.getDefault().unregister(this);
	}
	
	private void finishSuccess() {
		if (listener != null) {
			listener.onSuccess(this);
		}
		release();
	}
	
	/**
	 * Example: with both files present, the first callback finds the other flag still false and
	 * returns; the second one finishes the task.
	 */
	final void checkComplete() {
		if (previewDone && originalDone) {
			finishSuccess();
		}
	}
	
	public int start() {
		int handle = ImageTokenHelper.fetchToken(key);
		if (handle < 0) {
			release();
			return -1;
		}
		
		taskHandle = handle;
		return taskHandle;
	}
	
	public void cancel() {
		release();
	}
	
	public String getPreviewUrl() {
		return previewUrl;
	}
	
	public int getPreviewWidth() {
		return previewWidth;
	}
	
	public int getPreviewHeight() {
		return previewHeight;
	}
	
	public String getOriginalUrl() {
		return originalUrl;
	}
	
	public void onEventMainThread(NameResponse evt) {
		if (evt.getStatus() != taskHandle) {
			return;
		}
		
		// Cleared before dispatch so release does not cancel a request that has already answered.
		taskHandle = 0;
		
		if (evt.getCode() == ErrorCode.NO_ERROR.getCode()) {
			uploadFiles(evt.getName());
		} else {
			fail(evt.getCode(), evt.getMessage());
		}
	}

}
