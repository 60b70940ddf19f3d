/*
 * Click listener for the sign-in activity whose onClick does nothing.
 */
package com.telmevo.app.view;

import android.view.View;

class SigninEmptyClickListener implements View.OnClickListener {

	final SigninActivity activity;

	SigninEmptyClickListener(SigninActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}

}
