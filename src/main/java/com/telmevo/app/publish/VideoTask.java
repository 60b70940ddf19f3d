/*
 * Publishes a video record in steps. A FileUploadTask uploads the cover, VideoUploadCallback
 * stores its URL in coverUrl and calls addVideo, and the VideoAddEvent whose status equals the
 * AddVideo handle supplies the video id. finishSuccess puts the Video in VideoCache before telling
 * the listener. release then cancels any pending request or upload and unregisters from the event
 * bus. getMediaId and getMediaType hold the result, the type always being the video code.
 */
package com.telmevo.app.publish;

import com.telmevo.channel.cache.VideoCache;
import com.telmevo.channel.flags.ContentType;
import com.telmevo.channel.event.VideoAddEvent;
import com.telmevo.channel.model.Video;
import com.telmevo.channel.request.AddVideo;
import com.telmevo.common.ErrorCode;

import de.greenrobot.event.EventBus;

/**
 * Uploads the file at coverPath, then registers it through AddVideo and caches the result.
 * start returns 1 or -1.
 */
public class VideoTask {
	
	private String key;
	private String name;
	private String intro;
	private String coverPath;
	private VideoTaskListener listener;
	private int duration;
	private String youkuId;
	
	FileUploadTask uploadTask;
	
	/**
	 * Set from the upload's original URL, since the cover is uploaded as the original with no
	 * preview.
	 */
	String coverUrl; // remote url of the uploaded file
	
	private int taskHandle = 0;
	
	private long mediaId;
	private int mediaType = ContentType.VIDEO.getCode();

	public VideoTask(String key, String name, String intro, String coverPath, int duration, String youkuId, VideoTaskListener listener) {
		this.key = key;
		this.name = name;
		this.intro = intro;
		this.coverPath = coverPath;
		this.duration = duration;
		this.youkuId = youkuId;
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
	 * A negative handle means the request never started; the task fails at once rather than
	 * waiting for an event that will not come.
	 */
	final void addVideo() {
		int handle = AddVideo.request(key, name, intro, coverUrl, duration, null, null, youkuId);
		if (handle < 0) {
			fail(ErrorCode.INTERNAL_ERROR.getCode(), "");
		} else {
			taskHandle = handle;
		}
	}

	private void finishSuccess() {
		Video video = new Video(mediaId);
		video.setName(name);
		// An empty intro and a non-positive duration are left off the cached video.
		if (intro != null && !"".equals(intro)) {
			video.setIntro(intro);
		}
		video.setCover(coverUrl);
		if (duration > 0) {
			video.setDuration(duration);
		}
		video.setYoukuVideoId(youkuId);
		VideoCache.getInstance().putVideo(video);
		if (listener != null) {
			listener.onSuccess(this);
		}
		release();
	}
	
	private void release() {
		if (taskHandle > 0) {
			AddVideo.cancel(taskHandle);
			taskHandle = 0;
		}
		
		if (uploadTask != null) {
			uploadTask.cancel();
			uploadTask = null;
		}
		
		listener = null;
		EventBus.getDefault().unregister(this);
	}
	
	public int start() {
		// The null preview path leaves previewDone true, so the upload completes on the original's
		// callback alone.
		FileUploadTask uTask = new FileUploadTask(key, null, coverPath, new VideoUploadCallback(this));
		int ret = uTask.start();
		if (ret < 0) {
			release();
			ret = -1;
		} else {
			uploadTask = uTask;
			ret = 1;
		}
		return ret;
	}
	
	public void cancel() {
		release();
	}
	
	public long getMediaId() {
		return mediaId;
	}
	
	public int getMediaType() {
		return mediaType;
	}
	
	public void onEventMainThread(VideoAddEvent evt) {
		if (evt.getStatus() != taskHandle) {
			return;
		}
		
		// Zeroed first so release does not cancel the request that has just answered.
		taskHandle = 0;
		
		if (evt.getCode() == ErrorCode.NO_ERROR.getCode()) {
			mediaId = evt.getVideoId();
			finishSuccess();
		} else {
			fail(evt.getCode(), evt.getMessage());
		}
	}
}
