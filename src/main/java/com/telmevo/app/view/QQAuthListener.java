/*
 * Forwards QQ authorization callbacks as messages to the activity's handler, whose codes match
 * QQSigninHandler: 0 carries the completion object, 1 the UiError, and 2 marks a cancel.
 */
package com.telmevo.app.view;

import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QQAuthListener implements IUiListener { 
	
	final QQSigninActivity activity;
	
	QQAuthListener(QQSigninActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		// obtainMessage reuses a pooled Message that already targets this handler.
		Message msg = activity.handler.obtainMessage();
		msg.what = 2;
		activity.handler.sendMessage(msg);
	} 
	@Override
	public void onComplete(Object obj) { 
		Message msg = activity.handler.obtainMessage();
		msg.what = 0;
		msg.obj = obj;
		activity.handler.sendMessage(msg);		
	} 
	@Override
	public void onError(UiError e) {
		Message msg = activity.handler.obtainMessage();
		msg.what = 1;
		msg.obj = e;
		activity.handler.sendMessage(msg);
	} 
	
}
