package com.telmevo.app.view;

import com.umeng.update.c;
import com.umeng.update.l;
import com.umeng.update.p;
import com.telmevo.app.R;
import com.telmevo.common.ToastHelper;

/**
 * Whatever code arrives, including codes not listed, this resets both calls to true, clears the
 * callback and dismisses and clears the loading dialog.
 */
class UpdateCallback implements l {

	final CheckUpdateClickListener parent;
	
	UpdateCallback(CheckUpdateClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void a(int arg, p ui) {
		switch (arg) {
		case 0: 
			c.a(parent.activity, ui);
			break;
		case 1: 
			ToastHelper.getInstance().showShort(parent.activity.getResources().getString(R.string.update_no_new_version));
			break;
		case 3: 
			ToastHelper.getInstance().showShort(parent.activity.getResources().getString(R.string.network_error));
			break;
		}
		c.b(true);
		c.c(true);
		c.a((l)null);
		if (parent.activity.loadingDialog != null) {
			parent.activity.loadingDialog.dismiss();
			parent.activity.loadingDialog = null;
		}
	}

}
