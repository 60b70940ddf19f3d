package com.telmevo.app.publish;

import com.telmevo.common.ErrorCode;

class ArticleVideoCallback implements VideoTaskListener {
	
	final ArticleTask article;
	
	ArticleVideoCallback(ArticleTask task) {
		article = task;
	}

	/**
	 * The media fields must be set before uploadArticle reads them. Clearing videoTask keeps
	 * cleanup from cancelling the finished task.
	 */
	@Override
	public void onSuccess(VideoTask videoTask) {
		article.mediaId = videoTask.getMediaId();
		article.mediaType = videoTask.getMediaType();
		article.videoTask = null;
		// A publish call that cannot start fails the task, as a failed upload does.
		if (article.uploadArticle() < 0) {
			article.fail(ErrorCode.INTERNAL_ERROR.getCode(), "");
		}
	}

	@Override
	public void onError(VideoTask videoTask, int errorCode, String errorMsg) {
		article.videoTask = null;
		article.fail(errorCode, errorMsg);
	}

}
