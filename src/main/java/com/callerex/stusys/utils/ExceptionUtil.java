/*
 * Reports an Exception or an OutOfMemoryError by printing its stack trace to standard error, but
 * only while the static show flag is true.
 */
package com.callerex.stusys.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {
	/**
	 * Public and mutable, so any caller can turn printing off for both overloads.
	 */
	public static boolean show = true;

	public static void handle(Exception e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		if (show) {
			e.printStackTrace();
		}
	}

	public static void handle(OutOfMemoryError e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		if (show) {
			e.printStackTrace();
		}
	}

}
