/*
 * Installs itself as the default uncaught-exception handler, logs each crash through LogUtil, and
 * then hands the exception to whatever handler was the default before init ran.
 */
package com.callerex.stusys.utils;

import android.content.Context;

/**
 * 未捕获异常处理：记录后交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtil.i("crash: " + ex);
		// With no earlier handler, the exception is only logged, and the thread ends when this
		// method returns.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
