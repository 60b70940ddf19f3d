/*
 * Wraps one app-wide SharedPreferences file in an eagerly created singleton.
 */
package com.telmevo.app.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
	private static SettingsStore instance = new SettingsStore();
	private SharedPreferences prefs;

	public static SettingsStore getInstance() {
		return instance;
	}
	
	/**
	 * This must run before any getter or setter, because they all use prefs. Push is switched on
	 * only when the key has never been stored, so a later user choice survives restarts.
	 */
	public void init(Context context) {
		prefs = context.getSharedPreferences("telmevo", Context.MODE_PRIVATE);
		
		// prepare initial values
		if (!prefs.contains("PushOn")) {
			putBoolean("PushOn", true);
		}
	}

	public Boolean getBoolean(String key, Boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public void putBoolean(String key, Boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
}
