/*
 * Dispatches sign-in messages to the activity on the handler's thread. Code 0 handles the login
 * result, 3 creates the user from QQ data, 1 and 4 show an error and exit, and 2 and 5 exit.
 */
package com.telmevo.app.view;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class QQSigninHandler extends Handler {

	final QQSigninActivity activity;
	
	QQSigninHandler(QQSigninActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			activity.handleLoginResult((JSONObject)msg.obj);
			break;
		case 1:
			activity.showErrorAndExit();
			break;
		case 2:
			activity.exitOnSuccess();
			break;
		case 3:
			activity.createUserFromQq((JSONObject)msg.obj);
			break;
		case 4:
			activity.showErrorAndExit();
			break;
		case 5:
			activity.exitOnSuccess();
			break;
		// Any other code is ignored.
		default:
			break;
		}
	}
}
