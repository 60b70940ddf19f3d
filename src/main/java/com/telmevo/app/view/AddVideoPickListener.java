package com.telmevo.app.view;

import android.view.View;

/**
 * Runs submit() on click.
 */
class AddVideoPickListener implements View.OnClickListener {
	final AddVideoActivity activity;

	AddVideoPickListener(AddVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.submit();
	}
}
