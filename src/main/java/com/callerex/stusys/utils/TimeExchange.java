/*
 * Parses local date-time text in the pattern below into a Date or a timestamp in seconds.
 */
package com.callerex.stusys.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间转换，格式 yyyy-MM-dd HH:mm:ss
 */
public class TimeExchange {
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static Date StringToDate(String time) throws ParseException {
		// Each call builds its own formatter, so concurrent calls share no SimpleDateFormat state;
		// the text is read in the device's default time zone.
		return new SimpleDateFormat(FORMAT).parse(time);
	}

	/** 秒级时间戳，无法解析时为0 */
	public static Long StringToTimestamp(String time) {
		try {
			// Integer division drops the milliseconds.
			return StringToDate(time).getTime() / 1000;
		} catch (ParseException e) {
			ExceptionUtil.handle(e);
			return 0L;
		}
	}
}
