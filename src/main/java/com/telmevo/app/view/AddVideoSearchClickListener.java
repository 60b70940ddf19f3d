/*
 * Connects a search control to AddVideoActivity; searchVideo takes no arguments, so nothing from
 * the click is passed on.
 */
package com.telmevo.app.view;

import android.view.View;

/**
 * Runs searchVideo() on click.
 */
class AddVideoSearchClickListener implements View.OnClickListener {
	final AddVideoActivity activity;

	AddVideoSearchClickListener(AddVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.searchVideo();
	}
}
