package com.telmevo.app.publish;

import com.telmevo.common.ErrorCode;

class PostVideoCallback implements VideoTaskListener {
	
	final PostTask post;
	
	PostVideoCallback(PostTask task) {
		post = task;
	}

	/**
	 * mediaId and mediaType must be set before uploadPost, which reads them from the post.
	 */
	@Override
	public void onSuccess(VideoTask videoTask) {
		post.mediaId = videoTask.getMediaId();
		post.mediaType = videoTask.getMediaType();
		post.videoTask = null;
		// A publish call that cannot start fails the task, as a failed upload does.
		if (post.uploadPost() < 0) {
			post.fail(ErrorCode.INTERNAL_ERROR.getCode(), "");
		}
	}

	@Override
	public void onError(VideoTask videoTask, int errorCode, String errorMsg) {
		post.videoTask = null;
		post.fail(errorCode, errorMsg);
	}

}
