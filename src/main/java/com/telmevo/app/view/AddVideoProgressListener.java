package com.telmevo.app.view;

import com.telmevo.app.widget.ChoiceListener;

/**
 * Passes the selected choice index unchanged to pickImage().
 */
class AddVideoProgressListener implements ChoiceListener {
	final AddVideoActivity activity;

	AddVideoProgressListener(AddVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChoiceSelected(int choice) {
		activity.pickImage(choice);
	}
}
