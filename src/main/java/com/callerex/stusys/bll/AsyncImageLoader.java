/*
 * Loads bitmaps from, in order, built-in special paths, a shared soft-reference memory cache, a
 * disk file under ROOT_PATH/cache, and finally a background download. A download queues an
 * ImageLoadTask and submits a MyThread to the application's shared pool. The worker fetches,
 * decodes and caches the image, then posts it to the handler, which calls the Callback on the
 * thread that built the loader. On a miss, loadImage returns null and the bitmap arrives later
 * through imageLoaded.
 */
package com.callerex.stusys.bll;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.callerex.stusys.ApplictionGS;
import com.callerex.stusys.R;
import com.callerex.stusys.utils.BitmapUtils;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.ExceptionUtil;
import com.callerex.stusys.utils.FormatTools;
import com.callerex.stusys.utils.HttpUtils;
import com.callerex.stusys.utils.LogUtil;
import com.callerex.stusys.utils.Tools;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * 图片异步加载
 */
public class AsyncImageLoader {

	private Handler handler;
	private List<ImageLoadTask> tasks;
	public Map<String, SoftReference<Bitmap>> caches;

	/**
	 * The cache map is shared application-wide and created on first use; it and the task list are
	 * synchronized, because pool threads change them while the UI thread reads them. The handler binds to the
	 * constructing thread's looper, so callbacks run on that thread.
	 */
	public AsyncImageLoader(final Callback callback) {
		if (ApplictionGS.getIns().caches == null) {
			ApplictionGS.getIns().caches = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
		}
		caches = ApplictionGS.getIns().caches;
		tasks = Collections.synchronizedList(new ArrayList<ImageLoadTask>());
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:// 返回消息
					ImageLoadTask task = (ImageLoadTask) msg.obj;
					callback.imageLoaded(task.path, task.bitmap);
					LogUtil.i("info", "callback  path :" + task.path);
					break;
				case 8:
					callback.exception();
					break;
				default:
					break;
				}
			};
		};
	}

	public Bitmap loadImage(String path) {
		if (!Tools.isNull(path)) {
			// The literal "jiexi" yields the bundled avatar, and a path starting with "data" is
			// decoded as Base64 from after the first comma, e.g. "data:x,abc" decodes "abc";
			// neither case touches the caches.
			if ("jiexi".equals(path)) {
				Drawable drawable = ApplictionGS.getIns().getResources()
						.getDrawable(R.drawable.avatar);
				return FormatTools.getInstance().drawable2Bitmap(drawable);
			} else if (path.startsWith("data")) {
				return FormatTools
						.getInstance()
						.base64ToBitmap(
								path.substring(path.indexOf(",") + 1,
										path.length()));
			}
			Bitmap bitmap = null;
			// Keys are file names from getSoftFileName, not full URLs; a reference cleared by the
			// garbage collector returns null, and its entry is dropped before falling through to
			// the disk step.
			if (caches.containsKey(getSoftFileName(path))) {
				// 如果缓存中有该文件
				bitmap = caches.get(getSoftFileName(path)).get();
				if (bitmap != null) {
					// 要进行null值判断，防止空对象赋值
					LogUtil.i("caches:" + getSoftFileName(path));
					return bitmap;
				} else {
					caches.remove(getSoftFileName(path));// 释放该对象的内存空间
				}
			}
			try {
				LogUtil.i("getBitmap:" + getSoftFileName(path) + " path:"
						+ Consts.ROOT_PATH + "/cache/"
						+ getSoftFileName(path));
				// Failures reading the disk file, including out-of-memory, are only logged and
				// leave bitmap null, so the download path runs.
				bitmap = BitmapUtils.getBytesBitmap(Consts.ROOT_PATH
						+ "/cache/" + getSoftFileName(path));
			} catch (OutOfMemoryError e) {
				ExceptionUtil.handle(e);
			} catch (Exception e) {
				ExceptionUtil.handle(e);
			}
			if (bitmap != null) {// 如果存在该文件
				caches.put(getSoftFileName(path), new SoftReference<Bitmap>(
						bitmap));
				return bitmap;
			}
			ImageLoadTask task = new ImageLoadTask();
			task.path = path;
			// contains relies on ImageLoadTask.equals, which compares paths, so a path already
			// pending is not queued twice; one worker is submitted per added task.
			if (!tasks.contains(task)) {// 如果不存在，就执行这个任务
				tasks.add(task);
				if (ApplictionGS.getIns().pool == null) {
					ApplictionGS.getIns().pool = Executors
							.newFixedThreadPool(5);
				}
				ApplictionGS.getIns().pool.execute(new MyThread());
			}
		}
		return null;
	}

	/**
	 * 返回Drawable类型的图片，自动完成缓存和下载逻辑
	 */
	public Drawable loadDrawableImage(String path) {
		// While a download is pending, loadImage returns null, so the drawable wraps no bitmap.
		return new BitmapDrawable(loadImage(path));
	}

	/**
	 * 定义回调接口，完成UI界面相关操作
	 */
	public interface Callback {
		// 成功返回
		public void imageLoaded(String path, Bitmap bitmap);

		// 发生错误
		public void exception();
	}

	/**
	 * 根据URL加载图片的任务，每个图片的请求都会创建一个该对象来处理
	 */
	private class ImageLoadTask {
		private String path; // 请求加载图片的URL
		private Bitmap bitmap; // 加载的图片

		public boolean equals(Object object) {
			ImageLoadTask task = (ImageLoadTask) object;
			return path.equals(task.path);
		}
	}

	/**
	 * 线程对象
	 */
	public class MyThread extends Thread {
		public void run() {
			super.run();
			// Each worker takes the first task in the list rather than a particular one; if the
			// list is already empty, it does nothing.
			if (!tasks.isEmpty()) {
				try {
					// 移除并返回列表中第一个任务
					ImageLoadTask task = tasks.remove(0);
					HttpEntity entity = HttpUtils.getEntity(task.path, null, 1);
					if (entity != null) {
						byte[] data = EntityUtils.toByteArray(entity);
						task.bitmap = BitmapUtils.getLagerBitmap(data);
						// The message goes out before the caches are written, so the callback gets
						// the bitmap straight from the task.
						Message msg = Message
								.obtain(handler, 0, task);
						msg.sendToTarget();
						caches.put(getSoftFileName(task.path),
								new SoftReference<Bitmap>(task.bitmap));
						File file = new File(Consts.ROOT_PATH + "/cache/"
								+ getSoftFileName(task.path));
						// The raw downloaded bytes are stored, so a later loadImage for the same
						// name is served by the disk step.
						BitmapUtils.saveBytes(data, file);
						LogUtil.i("save file:"
								+ getSoftFileName(task.path) + " path:"
								+ Consts.ROOT_PATH + "/cache/"
								+ getSoftFileName(task.path));
					}
				} catch (OutOfMemoryError e) {
					// Only out-of-memory reaches the callback, through message 8 and exception();
					// a null entity or any other exception sends nothing.
					handler.sendEmptyMessage(8);
					ExceptionUtil.handle(e);
				} catch (Exception e) {
					ExceptionUtil.handle(e);
				}
			}
		}
	}

	/**
	 * 根据网址从网址中截取文件名称
	 */
	public static String getSoftFileName(String path) {
		int start = 0;
		int end = 0;
		if (!Tools.isNull(path)) {
			start = path.lastIndexOf('/') + 1;
			end = path.lastIndexOf(".");
			if (end < start) {// 没有扩展名
				end = path.length();
			}
			path = path.substring(start, end);
		}
		return path;
	}
}
