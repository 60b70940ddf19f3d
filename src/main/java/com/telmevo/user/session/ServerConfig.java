/*
 * Holds the API and short-URL base addresses that the remote helpers append endpoint paths to; the
 * built-in defaults apply until setUrls replaces both.
 */
package com.telmevo.user.session;

import android.content.Context;

public class ServerConfig {
	private static ServerConfig instance = new ServerConfig();

	public static ServerConfig getInstance() {
		return instance;
	}
	
	public void setUrls(Context context, String apiUrl, String shortUrl) {
	    this.apiUrl = apiUrl;
	    this.shortUrl = shortUrl;
	}

	private String shortUrl = "http://short.service.example";
	private String apiUrl = "https://api.service.example"; // API 调用域名

    public String getShortUrl() {
        return shortUrl;
    }

    public String getApiUrl() {
        return apiUrl;
    }
}
