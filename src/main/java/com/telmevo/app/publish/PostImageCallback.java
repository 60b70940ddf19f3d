package com.telmevo.app.publish;

import com.telmevo.common.ErrorCode;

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
		// A publish call that cannot start fails the task, as a failed upload does.
		if (post.uploadPost() < 0) {
			post.fail(ErrorCode.INTERNAL_ERROR.getCode(), "");
		}
	}

	@Override
	public void onError(ImageTask imageTask, int errorCode, String errorMsg) {
		post.imageTask = null;
		post.fail(errorCode, errorMsg);
	}

}
