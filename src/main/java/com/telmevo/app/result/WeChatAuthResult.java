/*
 * Holds one SendAuth.Resp from the SDK, exposed through getResponse.
 */
package com.telmevo.app.result;

import com.tencent.mm.sdk.modelmsg.SendAuth.Resp;

public class WeChatAuthResult {

	private Resp resp;
	
	public WeChatAuthResult(Resp resp) {
		this.resp = resp;
	}

	public Resp getResponse() {
		return resp;
	}
	
}
