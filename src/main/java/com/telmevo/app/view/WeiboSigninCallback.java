/*
 * Handles the Weibo authorization result. It parses the returned bundle into an access token
 * stored on the activity, continues sign-in only when the session is valid, and otherwise shows an
 * error and finishes.
 */
package com.telmevo.app.view;

import android.os.Bundle;

class WeiboSigninCallback implements com.sina.weibo.sdk.auth.WeiboAuthListener {

	final WeiboSigninActivity activity;
	
	WeiboSigninCallback(WeiboSigninActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Bundle values) {
		// The token is stored even when it is invalid, before the session check.
		activity.authInfo = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(values);
		if (activity.authInfo.isSessionValid()) {
			activity.startSigninIfValid();
		} else {
			activity.showErrorAndFinish();
		}
	}

	@Override
	public void onCancel() {
		activity.dismissAndFinish();
	}

	@Override
	public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException exception) {
		activity.showErrorAndFinish();
	}
}
