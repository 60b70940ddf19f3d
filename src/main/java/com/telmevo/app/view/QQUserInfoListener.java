/*
 * Forwards QQ user-info callbacks to the activity's handler with codes 3 to 5, which keeps them
 * apart from the authorization codes 0 to 2.
 */
package com.telmevo.app.view;

import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QQUserInfoListener implements IUiListener { 

	final QQSigninActivity activity;
	
	QQUserInfoListener(QQSigninActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCancel() {
		Message msg = activity.handler.obtainMessage();
		msg.what = 5;
		activity.handler.sendMessage(msg);		
	} 
	@Override
	public void onComplete(Object obj) { 
		Message msg = activity.handler.obtainMessage();
		// Code 3 is cast to JSONObject in QQSigninHandler, so the completion object must be one.
		msg.what = 3;
		msg.obj = obj;
		activity.handler.sendMessage(msg);
	} 
	@Override
	public void onError(UiError e) {
		Message msg = activity.handler.obtainMessage();
		msg.what = 4;
		msg.obj = e;
		activity.handler.sendMessage(msg);		
	} 
}
