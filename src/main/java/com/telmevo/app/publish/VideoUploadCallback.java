/*
 * Passes the finished cover upload to VideoTask: the original file's URL becomes coverUrl.
 * uploadTask is cleared before addVideo or fail runs.
 */
package com.telmevo.app.publish;

class VideoUploadCallback implements FileUploadListener {
	
	final VideoTask task;
	
	VideoUploadCallback(VideoTask task) {
		this.task = task;
	}

	@Override
	public void onSuccess(FileUploadTask fileUploadTask) {
		task.coverUrl = fileUploadTask.getOriginalUrl();
		task.uploadTask = null;
		task.addVideo();
	}

	@Override
	public void onError(FileUploadTask fileUploadTask, int errorCode, String errorMsg) {
		task.uploadTask = null;
		task.fail(errorCode, errorMsg);
	}

}
