/*
 * Connects the image-source choice dialog to AddPostActivity; no range check is done here, so
 * pickImage alone decides what each index means.
 */
package com.telmevo.app.view;

import com.telmevo.app.widget.ChoiceListener;

/**
 * Passes the index of the chosen option to pickImage unchanged.
 */
class AddPostImageSourceListener implements ChoiceListener {

	final AddPostActivity activity;
	
	AddPostImageSourceListener(AddPostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onChoiceSelected(int which) {
		activity.pickImage(which);
	}

}
