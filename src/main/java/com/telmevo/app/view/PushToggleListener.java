/*
 * Toggles push notifications on each click by reading the stored PushOn flag, switching the push
 * service, swapping the switch image and writing back the inverted flag.
 */
package com.telmevo.app.view;

import android.view.View;

import com.igexin.sdk.PushManager;
import com.telmevo.app.R;
import com.telmevo.app.auth.SettingsStore;

class PushToggleListener implements View.OnClickListener {

	final SetupPushActivity activity;
	
	PushToggleListener(SetupPushActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// A missing key reads as false, so the first tap turns push on.
		boolean pushOn = SettingsStore.getInstance().getBoolean("PushOn", false);
		if (pushOn) {
			PushManager.getInstance().turnOffPush(activity.getApplicationContext());
			activity.pushSwitch.setImageResource(R.drawable.bg_toggle);
			SettingsStore.getInstance().putBoolean("PushOn", false);
		} else {
			PushManager.getInstance().turnOnPush(activity.getApplicationContext());
			activity.pushSwitch.setImageResource(R.drawable.bg_toggle_);
			SettingsStore.getInstance().putBoolean("PushOn", true);
		}
	}

}
