/*
 * Lists age stages with integer codes: FETUS through GRADE12 run consecutively from 1 to 18, and
 * MAX is 100. Its toString yields the code, not the constant name.
 */
package com.telmevo.channel.flags;

public enum AgeGroup {
	FETUS(1), INFANT(2), TODDLER(3), PRESCHOOL(4),
	PREKINDERGARTEN(5), KINDERGARTEN(6),
	GRADE1(7),
	GRADE2(8),
	GRADE3(9),
	GRADE4(10),
	GRADE5(11),
	GRADE6(12),
	GRADE7(13),
	GRADE8(14),
	GRADE9(15),
	GRADE10(16),
	GRADE11(17),
	GRADE12(18),
	MAX(100);
	private int code;
	AgeGroup(int code) {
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
