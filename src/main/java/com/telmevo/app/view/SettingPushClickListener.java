/*
 * Opens the push setup screen from the settings activity with an explicit intent to
 * SetupPushActivity.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.view.View;

class SettingPushClickListener implements View.OnClickListener {

	final SettingActivity activity;
	
	SettingPushClickListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SetupPushActivity.class);
		activity.startActivity(intent);
	}

}
