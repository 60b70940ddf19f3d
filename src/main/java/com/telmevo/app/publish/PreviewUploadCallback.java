/*
 * Completion handler for the preview upload. On an OK response it reads url, w and h from the JSON
 * into the task before marking the preview done. If any of the three fields is missing, or the
 * response is not OK, the whole file task fails with INTERNAL_ERROR.
 */
package com.telmevo.app.publish;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.telmevo.common.ErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

class PreviewUploadCallback implements UpCompletionHandler {
	
	final FileUploadTask task;
	
	PreviewUploadCallback(FileUploadTask task) {
		this.task = task;
	}

	@Override
	public void complete(String key, ResponseInfo info, JSONObject response) {
		if (info != null && info.isOK()) {
			try {
				task.previewUrl = response.getString("url");
				task.previewWidth = response.getInt("w");
				task.previewHeight = response.getInt("h");
				task.previewDone = true;
				task.checkComplete();
			} catch (JSONException e) {
				e.printStackTrace();
				task.fail(ErrorCode.INTERNAL_ERROR.getCode(), "");
			}
		}  else {
			task.fail(ErrorCode.INTERNAL_ERROR.getCode(), "");
		}
	}

}
