/*
 * Defines repeat bits 1, 2 and 4 that are ORed into one word; hasFlag is true when any masked bit
 * is set, and toString gives the number.
 */
package com.telmevo.channel.flags;

public enum RepeatFlag {
	STICKY(1), REPEATEVERYDAY(2), REPEATEVERYWEEK(4);
	private int code;
	RepeatFlag(int code) {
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
