package com.telmevo.app.publish;

import com.telmevo.common.ErrorCode;

class ArticleImageCallback implements ImageTaskListener {
	
	final ArticleTask article;
	
	ArticleImageCallback(ArticleTask task) {
		article = task;
	}

	/**
	 * The media fields must be set before uploadArticle reads them. Clearing imageTask keeps
	 * cleanup from cancelling the finished task.
	 */
	@Override
	public void onSuccess(ImageTask imageTask) {
		article.mediaId = imageTask.getImageId();
		article.mediaType = imageTask.getMediaType();
		article.imageTask = null;
		// A publish call that cannot start fails the task, as a failed upload does.
		if (article.uploadArticle() < 0) {
			article.fail(ErrorCode.INTERNAL_ERROR.getCode(), "");
		}
	}

	@Override
	public void onError(ImageTask imageTask, int errorCode, String errorMsg) {
		article.imageTask = null;
		article.fail(errorCode, errorMsg);
	}

}
