/*
 * Completion handler for the original file's upload. On an OK response it stores the response's
 * url field on the task and marks the original done. A non-OK result or a missing url fails the
 * whole task with INTERNAL_ERROR.
 */
package com.telmevo.app.publish;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.telmevo.common.ErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

class FullUploadCallback implements UpCompletionHandler {
	
	final FileUploadTask task;
	
	FullUploadCallback(FileUploadTask task) {
		this.task = task;
	}

	@Override
	public void complete(String key, ResponseInfo info, JSONObject response) {
		if (info != null && info.isOK()) {
			try {
				task.originalUrl = response.getString("url");
				task.originalDone = true;
				task.checkComplete();
			} catch (JSONException e) {
				e.printStackTrace();
				task.fail(ErrorCode.INTERNAL_ERROR.getCode(), "");
			}
		} else {
			task.fail(ErrorCode.INTERNAL_ERROR.getCode(), "");
		}
	}

}
