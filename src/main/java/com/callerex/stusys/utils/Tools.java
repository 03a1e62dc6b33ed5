/*
 * Small helpers: a lenient emptiness test for server text, and a short toast.
 */
package com.callerex.stusys.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 常用工具
 */
public class Tools {

	/** 空串、纯空白或"null"视为空 */
	public static boolean isNull(String str) {
		// The test is trimmed and case-sensitive: " null " counts as empty, "NULL" does not.
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}

	/** 显示提示 */
	public static void showInfo(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
