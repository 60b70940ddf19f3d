package com.telmevo.app.view;

import android.os.Bundle;

class WeiboSigninCallback implements com.sina.weibo.sdk.a.c {

	final WeiboSigninActivity activity;
	
	WeiboSigninCallback(WeiboSigninActivity activity) {
		this.activity = activity;
	}

	/**
	 * The parsed bundle decides between startSigninIfValid and showErrorAndFinish. The no-argument
	 * callback closes without an error, and the exception callback shows one.
	 */
	@Override
	public void a(Bundle values) {
		activity.authInfo = com.sina.weibo.sdk.a.b_2.a(values);
		if (activity.authInfo.a()) {
			activity.startSigninIfValid();
		} else {
			activity.showErrorAndFinish();
		}
	}

	@Override
	public void a() {
		activity.dismissAndFinish();
	}

	@Override
	public void a(com.sina.weibo.sdk.c.c exception) {
		activity.showErrorAndFinish();
	}
}
