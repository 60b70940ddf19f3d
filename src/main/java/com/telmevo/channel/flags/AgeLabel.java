/*
 * Turns a packed age range into a display label made of a start text, a tilde and an end text. The
 * range packs the lower AgeGroup code in the hundreds and the upper code in the last two digits.
 * Both codes are clamped before each end is mapped to a localized string resource.
 */
package com.telmevo.channel.flags;

import android.content.Context;

import com.telmevo.channel.StringResources;

public class AgeLabel {
	public static String formatAgeRange(Context context, int ageRange) {
		// Example: 205 gives left 2 and right 5, so the label is the birth text, a tilde, then 5
		// followed by the age suffix.
		int left = ageRange / 100;
		int right = ageRange - left * 100;
		if (left < AgeGroup.FETUS.getCode()) left = AgeGroup.FETUS.getCode();
		if (left > AgeGroup.MAX.getCode()) left = AgeGroup.MAX.getCode();
		if (right > AgeGroup.MAX.getCode()) right = AgeGroup.MAX.getCode();
		// An upper bound below the lower one collapses onto it, so 1803 gives left 18 and right
		// 18.
		if (right < left) right = left;

		String leftStr;
		String rightStr;

		if (left == AgeGroup.FETUS.getCode()) {
			leftStr = context.getResources().getString(StringResources.fetus);
		} else if (left == AgeGroup.INFANT.getCode()) {
			leftStr = context.getResources().getString(StringResources.birth);
		} else if (left == AgeGroup.TODDLER.getCode()) {
			leftStr = "12" + context.getResources().getString(StringResources.month);
		} else if (left == AgeGroup.PRESCHOOL.getCode()) {
			leftStr = "30" + context.getResources().getString(StringResources.month);
		} else {
			leftStr = String.valueOf(left) + context.getResources().getString(StringResources.age);
		}

		if (right == AgeGroup.FETUS.getCode()) {
			rightStr = context.getResources().getString(StringResources.birth);
		} else if (right == AgeGroup.INFANT.getCode()) {
			rightStr = "15" + context.getResources().getString(StringResources.month);
		} else {
			rightStr = String.valueOf(right) + context.getResources().getString(StringResources.age);
		}

		return leftStr + "~" + rightStr;
	}
}
