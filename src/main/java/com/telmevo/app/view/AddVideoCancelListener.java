package com.telmevo.app.view;

import android.view.View;

/**
 * Runs showImageSourceDialog() on click.
 */
class AddVideoCancelListener implements View.OnClickListener {
	final AddVideoActivity activity;

	AddVideoCancelListener(AddVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showImageSourceDialog();
	}
}
