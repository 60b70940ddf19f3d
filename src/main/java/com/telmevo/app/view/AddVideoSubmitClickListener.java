/*
 * Connects the submit control to AddVideoActivity; submit() receives nothing from the clicked
 * view.
 */
package com.telmevo.app.view;

import android.view.View;

/**
 * Runs submit() on click.
 */
class AddVideoSubmitClickListener implements View.OnClickListener {
	final AddVideoActivity activity;

	AddVideoSubmitClickListener(AddVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.submit();
	}
}
