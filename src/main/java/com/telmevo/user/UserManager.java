/*
 * Sets up the user module in one call: it sets the server URLs, opens the user database, then
 * starts the session manager and tries to restore the last signed-in user.
 */
package com.telmevo.user;

import android.content.Context;

import com.telmevo.user.session.DatabaseHolder;
import com.telmevo.user.session.ServerConfig;
import com.telmevo.user.session.SessionManager;

public class UserManager {
	private static UserManager instance = new UserManager();
	public static UserManager getInstance() {
		return instance;
	}
	
	public void initialize(Context context, String dbName, String apiUrl, String shortUrl) {
		ServerConfig.getInstance().setUrls(context, apiUrl, shortUrl);
		DatabaseHolder.getInstance().open(context, dbName);
		// init must come before restoreSession, which reads the saved user id through the context
		// that init stores.
		SessionManager.getInstance().init(context);
		SessionManager.getInstance().restoreSession();
	}
}
