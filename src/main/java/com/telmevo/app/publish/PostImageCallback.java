package com.telmevo.app.publish;

class PostImageCallback implements ImageTaskListener {
	
	final PostTask post;
	
	PostImageCallback(PostTask task) {
		post = task;
	}

	/**
	 * mediaId and mediaType must be set before uploadPost, which reads them from the post.
	 */
	@Override
	public void onSuccess(ImageTask imageTask) {
		post.mediaId = imageTask.getImageId();
		post.mediaType = imageTask.getMediaType();
		post.imageTask = null;
		post.uploadPost();
	}

	@Override
	public void onError(ImageTask imageTask, int errorCode, String errorMsg) {
		post.imageTask = null;
		post.fail(errorCode, errorMsg);
	}

}
