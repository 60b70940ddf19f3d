package com.telmevo.app.publish;

import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.event.PostCreateResponse;
import com.telmevo.common.ErrorCode;

import de.greenrobot.event.EventBus;

/**
 * Same flow as PostTask, publishing through PostManager. It finishes on a PostCreateResponse whose thread
 * id equals channelId.
 */
public class ArticleTask {
	
	private String title;
	private String content;
	private String imagePath;
	private String key;
	private String videoName;
	private String videoIntro;
	private String coverPath;
	private int duration;
	private String youkuId;
	private long authorId;
	private ArticleListener listener;
	private long channelId;
	
	ImageTask imageTask;
	
	VideoTask videoTask;
	
	long mediaId = 0;
	int mediaType = 0;
	
	/**
	 * Zero until a successful PostCreateResponse arrives.
	 */
	private int resultId;
	
	public ArticleTask(String title, String content, String imagePath, String key, String videoName, String videoIntro, String coverPath, int duration, String youkuId, int mediaType, long mediaId, long channelId, long authorId, ArticleListener listener) {
		this.title = title;
		this.content = content;
		this.imagePath = imagePath;
		this.key = key;
		this.videoName = videoName;
		this.videoIntro = videoIntro;
		this.coverPath = coverPath;
		this.duration = duration;
		this.youkuId = youkuId;
		this.mediaType = mediaType;
		this.mediaId = mediaId;
		this.channelId = channelId;
		this.authorId = authorId;
		this.listener = listener;
		EventBus.getDefault().register(this, 100);
	}
	
	final void fail(int errorCode, String errorMsg) {
		if (listener != null) {
			listener.onError(this, errorCode, errorMsg);
		}
		cleanup();
	}
	
	/**
	 * Order matters: the imagePath/coverPath pair is checked first, then
	 * youkuId/videoName/coverPath, then an existing media pair, then non-empty content. Returns
	 * -1 otherwise.
	 */
	private int determineStage() {
		if (imagePath != null && coverPath != null) {
			// need to upload image first
			return 1;
		}
		if (youkuId != null && videoName != null && coverPath != null) {
			// need to upload video first
			return 2;
		}
		if (mediaId > 0 && mediaType > 0) {
			// media already uploaded
			return 3;
		}
		if (content != null && !"".equals(content)) {
			// text only
			return 0;
		}
		return -1;
	}
	
	final int uploadArticle() {
		return PostManager.getInstance().publishPost(key, channelId, title, content, mediaId, mediaType, authorId);
	}

	private void cleanup() {
		if (imageTask != null) {
			imageTask.cancel();
			imageTask = null;
		}
		
		if (videoTask != null) {
			videoTask.cancel();
			videoTask = null;
		}
		
		listener = null;
		EventBus.getDefault().unregister(this);
	}
	
	private void finishSuccess() {
		if (listener != null) {
			listener.onSuccess(this);
		}
		cleanup();
	}
	
	/**
	 * Returns -2 for unusable input. Any negative result from a child task or publish has already
	 * run cleanup.
	 */
	public int start() {
		int stage = determineStage();
		if (stage < 0) {
			cleanup();
			// invalid input
			return -2;
		}
		
		if (stage == 2) {
			VideoTask vTask = new VideoTask(key, videoName, videoIntro, coverPath, duration, youkuId, new ArticleVideoCallback(this));
			int ret = vTask.start();
			if (ret < 0) {
				cleanup();
			} else {
				videoTask = vTask;
			}
			return ret;
		}
		
		if (stage == 1) {
			// authorId fills ImageTask's author id slot, so it is stored on the cached image.
			ImageTask iTask = new ImageTask(key, imagePath, coverPath, authorId, new ArticleImageCallback(this));
			int ret = iTask.start();
			if (ret < 0) {
				cleanup();
			} else {
				imageTask = iTask;
			}
			return ret;
		}
		
		int ret = uploadArticle();
		if (ret < 0) {
			cleanup();
		}
		return ret;
	}
	
	public int getResultId() {
		return resultId;
	}

	/**
	 * The score is stored as resultId before listeners run, so getResultId is valid inside
	 * onSuccess.
	 */
	public void onEventMainThread(PostCreateResponse evt) {
		if (evt.getThreadId() != channelId) {
			return;
		}
		
		if (evt.getCode() == ErrorCode.NO_ERROR.getCode()) {
			resultId = evt.getResultId();
			finishSuccess();
		} else {
			fail(evt.getCode(), evt.getMessage());
		}
	}

}
