/*
 * Process-wide queue for background requests: getInstance lazily builds one manager whose four
 * threads run the pushed tasks, so at most four run at once and the rest wait their turn.
 */
package com.callerex.stusys.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求队列：HttpConnectionUtils 在后台线程中执行
 */
public class ConnectionManager {
	private static ConnectionManager instance;
	private final ExecutorService pool = Executors.newFixedThreadPool(4);

	public static synchronized ConnectionManager getInstance() {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		return instance;
	}

	public void push(Runnable runnable) {
		pool.execute(runnable);
	}

	public void didComplete(HttpConnectionUtils connection) {
		LogUtil.i("request complete");
	}
}
