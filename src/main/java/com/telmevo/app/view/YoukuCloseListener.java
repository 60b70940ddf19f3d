/*
 * Finishes the video activity when the attached view is clicked.
 */
package com.telmevo.app.view;

import android.view.View;

class YoukuCloseListener implements View.OnClickListener {
	final YoukuVideoActivity activity;

	YoukuCloseListener(YoukuVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
