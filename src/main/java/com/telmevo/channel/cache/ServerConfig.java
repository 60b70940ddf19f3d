/*
 * Holds the API and mobile base URLs for the process. The defaults apply until init replaces both;
 * the context argument is not read.
 */
package com.telmevo.channel.cache;

import android.content.Context;

public class ServerConfig {
	private static ServerConfig instance = new ServerConfig();
	private String apiUrl = "http://api.sample.example";
	private String mobileUrl = "http://m.sample.example";

	public static ServerConfig getInstance() {
		return instance;
	}
	
	public void init(Context context, String apiUrl, String mobileUrl) {
		this.apiUrl = apiUrl;
		this.mobileUrl = mobileUrl;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public String getMobileUrl() {
		return mobileUrl;
	}
}
