/*
 * Access-token outcome event that adds the raw response JSON to BaseResult; the listeners leave it
 * null on error.
 */
package com.telmevo.app.result;

import org.json.JSONObject;

public class AccessTokenResult extends BaseResult {

	private JSONObject json;
	
	public AccessTokenResult(int errCode, String msg, int requestId, JSONObject json) {
		super(errCode, msg, requestId);
		this.json = json;
	}

	public JSONObject getJson() {
		return json;
	}
	
}
