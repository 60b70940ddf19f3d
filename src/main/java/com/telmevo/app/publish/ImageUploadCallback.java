package com.telmevo.app.publish;

class ImageUploadCallback implements FileUploadListener {
	
	final ImageTask task;
	
	ImageUploadCallback(ImageTask task) {
		this.task = task;
	}

	/**
	 * Copies the URLs and size before addImage sends them to AddImage. Clearing uploadTask
	 * keeps release from cancelling a finished upload.
	 */
	@Override
	public void onSuccess(FileUploadTask fileUploadTask) {
		task.previewUrl = fileUploadTask.getPreviewUrl();
		task.previewHeight = fileUploadTask.getPreviewHeight();
		task.previewWidth = fileUploadTask.getPreviewWidth();
		task.originalUrl = fileUploadTask.getOriginalUrl();
		task.uploadTask = null;
		task.addImage();
	}

	@Override
	public void onError(FileUploadTask fileUploadTask, int errorCode, String errorMsg) {
		task.uploadTask = null;
		task.fail(errorCode, errorMsg);
	}

}
