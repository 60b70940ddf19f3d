/*
 * Defines member bits 1, 2, 4 and 8 that combine into one flag word; hasFlag tests whether any
 * masked bit is set.
 */
package com.telmevo.channel.flags;

public enum MemberFlag {
	LOCKED(1), ADMIN(1<<1), FOLLOWER(1<<2), STICKY(1<<3);
	private int code;
	MemberFlag(int code) {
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
