/*
 * Holds the like bit; hasFlag is true when the flag word and the mask share any set bit.
 */
package com.telmevo.channel.flags;

public enum LikeFlag {
	LIKE(1);
	private int code;
	LikeFlag(int code) {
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
