package com.telmevo.app.view;

import android.view.View;

import com.umeng.update.UmengUpdateAgent;
import com.telmevo.app.widget.LoadingDialog;

/**
 * The setUpdateAutoPopup(false) and setUpdateOnlyWifi(false) calls here are reversed with true in
 * UpdateCallback. A loading dialog opens only if none is already showing.
 */
class CheckUpdateClickListener implements View.OnClickListener {
	
	final SettingActivity activity;
	
	CheckUpdateClickListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateListener(new UpdateCallback(this));
		UmengUpdateAgent.forceUpdate(activity);
		if (activity.loadingDialog == null) {
			activity.loadingDialog = LoadingDialog.newInstance();
			activity.loadingDialog.show(activity.getFragmentManager(), "CheckUpdate");
		}
	}

}
