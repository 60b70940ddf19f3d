/*
 * Publishes an image in two steps: a FileUploadTask sends the preview and original files, then
 * ImageUploadCallback copies the resulting URLs and preview size here and calls addImage. addImage
 * keeps the AddImage handle, and the ImageAddEvent whose status equals it supplies the image id.
 * On success the image is put in ImageCache before the listener is told. getImageId and
 * getMediaType give the result, the type always being the image code.
 */
package com.telmevo.app.publish;

import com.telmevo.channel.cache.ImageCache;
import com.telmevo.channel.flags.ContentType;
import com.telmevo.channel.event.ImageAddEvent;
import com.telmevo.channel.model.Image;
import com.telmevo.channel.request.AddImage;
import com.telmevo.common.ErrorCode;

import de.greenrobot.event.EventBus;

public class ImageTask {
	
	private String key;
	private String previewPath;
	private String originalPath;
	private long authorId;
	private ImageTaskListener listener;
	
	FileUploadTask uploadTask;
	
	String previewUrl;
	int previewWidth;
	int previewHeight;
	String originalUrl;
	
	private int taskHandle = 0;
	
	private long imageId;
	private int mediaType = ContentType.IMAGE.getCode();
	
	public ImageTask(String key, String previewPath, String originalPath, long authorId, ImageTaskListener listener) {
		this.key = key;
		this.previewPath = previewPath;
		this.originalPath = originalPath;
		this.authorId = authorId;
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
	 * Runs after the upload succeeded; a negative handle means the request never started, so the
	 * task fails at once.
	 */
	final void addImage() {
		int handle = AddImage.request(key, previewUrl, previewWidth, previewHeight, originalUrl);
		if (handle < 0) {
			fail(ErrorCode.INTERNAL_ERROR.getCode(), "");
		} else {
			taskHandle = handle;
		}
	}
	
	private void finishSuccess() {
		Image image = new Image(imageId);
		image.setHeight(previewHeight);
		image.setWidth(previewWidth);
		image.setImg(previewUrl);
		image.setCover(originalUrl);
		image.setAuthorId(authorId);
		ImageCache.getInstance().putImage(image);
		if (listener != null) {
			listener.onSuccess(this);
		}
		release();
	}
	
	private void release() {
		if (taskHandle > 0) {
			AddImage.cancel(taskHandle);
			taskHandle = 0;
		}
		
		if (uploadTask != null) {
			uploadTask.cancel();
			uploadTask = null;
		}
		
		listener = null;
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Returns 1 once the upload is under way, or -1 when the token request could not start, in
	 * which case release has already unregistered this task.
	 */
	public int start() {
		FileUploadTask uTask = new FileUploadTask(key, previewPath, originalPath, new ImageUploadCallback(this));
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
	
	public long getImageId() {
		return imageId;
	}
	
	public int getMediaType() {
		return mediaType;
	}
	
	public void onEventMainThread(ImageAddEvent evt) {
		if (evt.getStatus() != taskHandle) {
			return;
		}
		
		// Zeroed before finishing so release skips AddImage.cancel for the request that just
		// answered.
		taskHandle = 0;
		
		if (evt.getCode() == ErrorCode.NO_ERROR.getCode()) {
			imageId = evt.getImageId();
			finishSuccess();
		} else {
			fail(evt.getCode(), evt.getMessage());
		}
	}
}
