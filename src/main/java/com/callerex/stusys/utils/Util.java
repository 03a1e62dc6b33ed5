/*
 * Maps a day-of-week number to its Chinese name.
 */
package com.callerex.stusys.utils;

/**
 * 杂项工具
 */
public class Util {
	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/** Calendar.DAY_OF_WEEK（1为星期日）转星期名 */
	public static String intToWeek(int day) {
		// Values 1 to 7 map directly; 8 wraps round to 星期日 through the modulo.
		return WEEK[(day - 1) % 7];
	}
}
