/*
 * Both overloads write to Android's info log only while isOutShow is true; the one-argument form
 * uses the tag stusys.
 */
package com.callerex.stusys.utils;

import android.util.Log;

/**
 * 日志输出，isOutShow为调试开关，发布时关闭
 */
public class LogUtil {
	public static boolean isOutShow = false;
	private static final String TAG = "stusys";

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (isOutShow) {
			Log.i(tag, msg);
		}
	}
}
