/*
 * Forwards the dialog's selected index to AddVideoActivity; no range check happens here, so
 * pickImage decides what each index means.
 */
package com.telmevo.app.view;

import com.telmevo.app.widget.ChoiceListener;

/**
 * Passes the selected choice index unchanged to pickImage().
 */
class AddVideoImageSourceListener implements ChoiceListener {
	final AddVideoActivity activity;

	AddVideoImageSourceListener(AddVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChoiceSelected(int choice) {
		activity.pickImage(choice);
	}
}
