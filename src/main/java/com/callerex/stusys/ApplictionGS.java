/*
 * Application subclass that sets up process-wide services at startup and holds shared state that
 * other classes reach through the static instance. onCreate configures the image loader and starts
 * JPush. If a student is stored, it registers that student's alias and grade tag. It then builds
 * the countdown thread and, in logging mode, installs the crash handler. The pool and caches
 * fields start null and are filled lazily by AsyncImageLoader, while count is set by other classes
 * and read by the countdown thread, whose broadcasts mark countdown start and end.
 */
package com.callerex.stusys;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.utils.CrashHandler;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.ExceptionUtil;
import com.callerex.stusys.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public class ApplictionGS extends Application {
	/**
	 * Shared executor for image downloads; it stays null until AsyncImageLoader first needs it,
	 * then becomes a fixed pool of five threads.
	 */
	public ExecutorService pool;
	public Map<String, SoftReference<Bitmap>> caches = null;
	public static ApplictionGS instance;
	public Thread reSendSafeCodeThread; // 每秒广播一次计数，计数用完后广播结束并等待
	/**
	 * Decremented once per loop pass by the countdown thread; setting it to N gives N-1
	 * threadstart broadcasts before the threadend broadcast, e.g. 3 gives 2 then 1 (start) and 0
	 * (end).
	 */
	public int count = 0;// 剩余计数
	@Override
	public void onCreate() {
		super.onCreate();
		// Memory caching is off and RGB_565 decodes at 2 bytes per pixel, which keeps image memory
		// low; the launcher icon is shown while loading, for an empty URI and on failure.
		@SuppressWarnings("deprecation") DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				// 设置下载的图片是否缓存在内存中
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.showImageOnLoading(R.drawable.ic_launcher) // 默认
				.showImageForEmptyUri(R.drawable.ic_launcher)// URL为空时
				.showImageOnFail(R.drawable.ic_launcher)// 加载失败
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(defaultOptions).build();
		ImageLoader.getInstance().init(config);

		// getIns() returns null until this assignment has run.
		instance = this;
		if (LogUtil.isOutShow) {
			JPushInterface.setDebugMode(true);
		} else {
			JPushInterface.setDebugMode(false);
		}
		JPushInterface.init(this);
		// Alias and tag are registered only when a student was saved earlier; the tag is the
		// current grade number as a string, e.g. grade 8 gives tag "8".
		Student stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		if (stu != null) {
			Set<String> set = new HashSet<String>();
			set.add(stu.getCurrentGrade() + "");
			JPushInterface.setAliasAndTags(this,
					stu.getsAliasCode(), set, new TagAliasCallback() {

						@Override
						public void gotResult(int code, String alias,
								Set<String> tags) {
							// Code 0 means success; any other code is only logged.
							switch (code) {
							case 0:
								LogUtil.i("标签别名设置成功" + "Alias:" + alias
										+ "   Tag:" + tags);
								break;

							default:
								LogUtil.i("标签别名设置失败，错误码：" + code);
								break;
							}
						}
					});
		}

		// Endless loop: while count is still 1 or more after decrementing, it broadcasts
		// threadstart and sleeps one second; otherwise it broadcasts threadend and waits on this
		// thread object's monitor.
		reSendSafeCodeThread = new Thread() {
			public void run() {
				super.run();
				while (true) {
					count--;
					if (count < 1) {
						synchronized (this) {
							try {// 通知广播接收者计数结束，线程等待
								Intent i = new Intent(
										"android.intent.myintent.threadend");
								sendBroadcast(i);
								// Waking needs notify on the thread object while holding its lock;
								// after waking, the loop decrements count again, so count must be
								// raised before notify for a new countdown to run.
								this.wait();
							} catch (InterruptedException e) {
								ExceptionUtil.handle(e);
							}
						}
					} else {
						Intent i = new Intent("android.intent.myintent.threadstart");
						sendBroadcast(i);
						try {
							this.sleep(1000);
						} catch (InterruptedException e) {
							ExceptionUtil.handle(e);
						}
					}

				}
			}
		};
		// The crash handler is registered only in the same logging mode that turns on JPush debug
		// output.
		if (LogUtil.isOutShow) {
			CrashHandler crashHandler = CrashHandler.getInstance();
			// 注册crashHandler
			crashHandler.init(getApplicationContext());
		}
	}

	/**
	 * Returns false when there is no active network; otherwise returns whether the active one
	 * reports itself available.
	 */
	public boolean net_check() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null)
			return mNetworkInfo.isAvailable();
		return false;
	}

	public synchronized static ApplictionGS getIns() {
		return instance;
	}

}
