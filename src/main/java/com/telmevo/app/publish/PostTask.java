/*
 * Publishes a comment through CommentCache, first uploading an image or a video when the inputs
 * call for it. start picks a stage from the inputs. Stages 1 and 2 run an ImageTask or VideoTask
 * whose callback copies the media id and type here and then calls uploadPost; stages 0 and 3 call
 * uploadPost directly. The task ends on a CommentPublishResponse for its postId. It reports to the
 * listener once, then releases any sub-task and its event bus registration.
 */
package com.telmevo.app.publish;

import com.telmevo.channel.cache.CommentCache;
import com.telmevo.channel.event.CommentPublishResponse;
import com.telmevo.common.ErrorCode;

import de.greenrobot.event.EventBus;

public class PostTask {

	private String text;
	private String imagePath;
	private String key;
	private String videoName;
	private String videoIntro;
	private String coverPath;
	private int duration;
	private String youkuId;
	private long userId;
	private long replyToId;
	private PostListener listener;
	private long postId;
	
	ImageTask imageTask;
	
	VideoTask videoTask;
	
	long mediaId = 0;
	int mediaType = 0;
	
	public PostTask(String text, String imagePath, String key, String videoName, String videoIntro, String coverPath, int duration, String youkuId, int contentType, long mediaId, long postId, long replyToId, long userId, PostListener listener) {
		this.text = text;
		this.imagePath = imagePath;
		this.key = key;
		this.videoName = videoName;
		this.videoIntro = videoIntro;
		this.coverPath = coverPath;
		this.duration = duration;
		this.youkuId = youkuId;
		this.mediaType = contentType;
		this.mediaId = mediaId;
		this.postId = postId;
		this.replyToId = replyToId;
		this.userId = userId;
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
	 * Example: imagePath and coverPath both set gives stage 1 even when youkuId and videoName are
	 * also set. With neither upload set but a positive mediaId and mediaType it gives 3. Only
	 * non-empty text otherwise gives 0.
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
		if (text != null && !"".equals(text)) {
			// text only
			return 0;
		}
		return -1;
	}
	
	final int uploadPost() {
		return CommentCache.getInstance().publishComment(key, postId, text, mediaId, mediaType, replyToId, userId);
	}

	private void release() {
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
		release();
	}
	
	/**
	 * Returns -2 for unusable input, the sub-task's start result for stages 1 and 2, or
	 * uploadPost's value otherwise; every negative result has already released the task.
	 */
	public int start() {
		int stage = determineStage();
		if (stage < 0) {
			release();
			// invalid input
			return -2;
		}
		
		if (stage == 2) {
			VideoTask vTask = new VideoTask(key, videoName, videoIntro, coverPath, duration, youkuId, new PostVideoCallback(this));
			int ret = vTask.start();
			if (ret < 0) {
				release();
			} else {
				videoTask = vTask;
			}
			return ret;
		}
		
		if (stage == 1) {
			// imagePath becomes the preview file and coverPath the original, and userId is stored
			// as the cached image's author.
			ImageTask iTask = new ImageTask(key, imagePath, coverPath, userId, new PostImageCallback(this));
			int ret = iTask.start();
			if (ret < 0) {
				release();
			} else {
				imageTask = iTask;
			}
			return ret;
		}
		
		int ret = uploadPost();
		if (ret < 0) {
			release();
		}
		return ret;
	}

	/**
	 * Only the response whose post id equals postId ends this task; all others pass through
	 * untouched.
	 */
	public void onEventMainThread(CommentPublishResponse evt) {
		if (evt.getPostId() != postId) {
			return;
		}
		
		if (evt.getCode() == ErrorCode.NO_ERROR.getCode()) {
			finishSuccess();
		} else {
			fail(evt.getCode(), evt.getMessage());
		}
	}
}
