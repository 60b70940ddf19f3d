/*
 * Defines post bits 1, 16, 32 and 64 within one flag word; ModelUtils.copyPostFields reads LOCKED
 * and STICKY through hasFlag.
 */
package com.telmevo.channel.flags;

public enum PostFlag {
	RECOMMENDED(1), STICKY(1<<4), LIKE(1<<5), LOCKED(1<<6);
	private int code;
	PostFlag(int code) {
		this.code = code;
	}
	
	public static boolean hasFlag(int flags, int f) {
		return (flags & f) > 0;
	}
	
	public int getCode() {
		return code;
	}
	
	@Override
	public String toString() {
		return String.valueOf(code);
	}
}
