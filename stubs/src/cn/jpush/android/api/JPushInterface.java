/*
 * Stand-in for the JPush SDK's JPushInterface (push service SDK; not available here).
 * It records the debug flag, initialisation, alias and tags and answers the callback with code 0.
 * Pushes themselves are played by sending the SDK's broadcast to the app's receiver.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	public static boolean debugMode;
	public static boolean initialised;
	public static String alias;
	public static Set<String> tags;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		initialised = true;
	}

	/**
	 * Calls back at once with code 0, while the real SDK reports the push server's result later,
	 * asynchronously.
	 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags,
			TagAliasCallback callback) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags;
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
