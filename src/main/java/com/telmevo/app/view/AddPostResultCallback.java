/*
 * Reports the outcome of publishing an article back to AddPostActivity. Both outcomes close the
 * progress dialog and show a toast, but only success clears the form, returns the new post id to
 * the caller and finishes the activity.
 */
package com.telmevo.app.view;

import android.app.Activity;
import android.content.Intent;

import com.telmevo.app.R;
import com.telmevo.app.publish.ArticleListener;
import com.telmevo.app.publish.ArticleTask;
import com.telmevo.common.ToastHelper;

class AddPostResultCallback implements ArticleListener {
	final AddPostActivity activity;

	AddPostResultCallback(AddPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ArticleTask task) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}

		activity.resetAll();
		ToastHelper.getInstance().showLong(
				activity.getString(R.string.post_success));
		int idx = task.getResultId();
		Intent intent = new Intent();
		intent.putExtra("PostIdx", idx);
		// setResult has to come before finish, or the caller would not get RESULT_OK together with
		// the id under "PostIdx".
		activity.setResult(Activity.RESULT_OK, intent);

		activity.finish();
	}

	@Override
	public void onError(ArticleTask task, int code, String msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}

		ToastHelper.getInstance().showLong(
				activity.getString(R.string.post_failed));
	}
}
