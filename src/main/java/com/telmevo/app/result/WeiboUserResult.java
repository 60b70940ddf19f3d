/*
 * User-lookup outcome event holding the raw response JSON, which is null when a listener reported
 * an error.
 */
package com.telmevo.app.result;

import org.json.JSONObject;

public class WeiboUserResult extends BaseResult {

	private JSONObject json;
	
	public WeiboUserResult(int errCode, String msg, int requestId, JSONObject json) {
		super(errCode, msg, requestId);
		this.json = json;
	}

	public JSONObject getJson() {
		return json;
	}
	
}
