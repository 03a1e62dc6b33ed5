/*
 * Keeps open activities in a stack so the app can find the top live screen or close all screens,
 * as goLogin does before opening login.
 */
package com.callerex.stusys.utils;

import android.app.Activity;
import android.content.Intent;

import com.callerex.stusys.ui.activities.LoginActivity;

import java.util.Stack;

/**
 * 界面栈管理
 */
public class ScreenManager {
	private static ScreenManager instance;
	private final Stack<Activity> activities = new Stack<Activity>();

	public static synchronized ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	/** 置于栈顶 */
	public void pushActivity(Activity activity) {
		// Removing first keeps each activity in the stack once and moves a re-pushed one to the
		// top.
		activities.remove(activity);
		activities.push(activity);
	}

	public Activity currentActivity() {
		// Finishing activities are dropped here, so the result is never one already closing; null
		// when none remain.
		while (!activities.isEmpty() && activities.peek().isFinishing()) {
			activities.pop();
		}
		return activities.isEmpty() ? null : activities.peek();
	}

	/** 关闭所有界面 */
	public void popAll() {
		while (!activities.isEmpty()) {
			activities.pop().finish();
		}
	}

	/** 关闭所有界面并进入登录 */
	public void goLogin(Activity activity) {
		popAll();
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
}
