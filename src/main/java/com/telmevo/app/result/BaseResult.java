/*
 * Holds a result's error code, message and request id, each set once in the constructor; there are
 * no setters, so a built result never changes.
 */
package com.telmevo.app.result;

/**
 * Base of the third-party sign-in and lookup results: an error code (ErrorCode), its message and
 * the id of the request that produced it.
 */
public class BaseResult {

	private int errCode;
	private String msg;
	private int requestId;

	public BaseResult(int errCode, String msg, int requestId) {
		this.errCode = errCode;
		this.msg = msg;
		this.requestId = requestId;
	}

	public int getErrorCode() {
		return errCode;
	}

	public int getRequestId() {
		return requestId;
	}

}
