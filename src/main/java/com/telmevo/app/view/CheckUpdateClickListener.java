package com.telmevo.app.view;

import android.view.View;

import com.umeng.update.c;
import com.telmevo.app.widget.LoadingDialog;

/**
 * The b(false) and c(false) calls here are reversed with true in UpdateCallback. A loading dialog
 * opens only if none is already showing.
 */
class CheckUpdateClickListener implements View.OnClickListener {
	
	final SettingActivity activity;
	
	CheckUpdateClickListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		c.b(false);
		c.c(false);
		c.a(new UpdateCallback(this));
		c.b(activity);
		if (activity.loadingDialog == null) {
			activity.loadingDialog = LoadingDialog.create();
			activity.loadingDialog.show(activity.getFragmentManager(), "CheckUpdate");
		}
	}

}
