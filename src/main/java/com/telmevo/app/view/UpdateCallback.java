/*
 * Handles the result of a manual update check. Depending on status it shows the update dialog, a
 * no-new-version toast or a network-error toast. It then restores the agent's auto-popup and
 * Wi-Fi-only settings, removes itself as the listener and closes the loading dialog.
 */
package com.telmevo.app.view;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.telmevo.app.R;
import com.telmevo.common.ToastHelper;

class UpdateCallback implements UmengUpdateListener {

	final CheckUpdateClickListener parent;
	
	UpdateCallback(CheckUpdateClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onUpdateReturned(int status, UpdateResponse response) {
		// Any other status shows nothing but still runs the cleanup below.
		switch (status) {
		case 0: 
			UmengUpdateAgent.showUpdateDialog(parent.activity, response);
			break;
		case 1: 
			ToastHelper.getInstance().showShort(parent.activity.getResources().getString(R.string.update_no_new_version));
			break;
		case 3: 
			ToastHelper.getInstance().showShort(parent.activity.getResources().getString(R.string.network_error));
			break;
		}
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.setUpdateListener(null);
		// Clearing the field lets the next check open a fresh dialog.
		if (parent.activity.loadingDialog != null) {
			parent.activity.loadingDialog.dismiss();
			parent.activity.loadingDialog = null;
		}
	}

}
