/*
 * Lets the cover view open AddVideoActivity's image-source dialog; the clicked view itself is
 * never examined.
 */
package com.telmevo.app.view;

import android.view.View;

/**
 * Runs showImageSourceDialog() on click.
 */
class AddVideoCoverClickListener implements View.OnClickListener {
	final AddVideoActivity activity;

	AddVideoCoverClickListener(AddVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showImageSourceDialog();
	}
}
