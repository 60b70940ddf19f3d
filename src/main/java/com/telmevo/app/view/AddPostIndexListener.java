package com.telmevo.app.view;

import com.telmevo.app.widget.ChoiceListener;

/**
 * Passes the index of the chosen option to pickImage unchanged.
 */
class AddPostIndexListener implements ChoiceListener {

	final AddPostActivity activity;
	
	AddPostIndexListener(AddPostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onChoiceSelected(int which) {
		activity.pickImage(which);
	}

}
