/*
 * Gives each kind of content or screen a fixed code, using 0 to 5 and 100 to 113. The codes are
 * plain identifiers, not bit flags, and toString returns the code rather than the name.
 */
package com.telmevo.channel.flags;

public enum ContentType {
	NONE(0), SMART_RADIO(1), FAVARITE_RADIO(2), SMART_TV(3), FAVARITE_TV(4), STATISTICS(5),
	AUDIO(100), VIDEO(101), OFFLINE_GAME(102), FLASHCARD(103), CHATROOM(104), IMAGE(105),
	COURSE(106), ONLINE_GAME(107), CHANNEL(108), POST(109), COMMENT(110), BANNER(111), USER(112),
	SERIES(113);
	private int code;
	ContentType(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
	
	@Override
	public String toString() {
		return String.valueOf(code);
	}
}
