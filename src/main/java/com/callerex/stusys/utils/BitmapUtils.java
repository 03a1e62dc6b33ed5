/*
 * Reads images from local files, decodes downloaded bytes at a reduced size, and writes raw bytes
 * to disk.
 */
package com.callerex.stusys.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片读写
 */
public class BitmapUtils {

	/** 读取本地图片文件，不存在时为null */
	public static Bitmap getBytesBitmap(String path) {
		return new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
	}

	/** 解码下载的图片，过大时按比例缩小 */
	public static Bitmap getLagerBitmap(byte[] data) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		// The longest side divided by 1024, but at least 1: a 3000x2000 image gives 2 and loads at
		// about 1500x1000; if the bounds pass fails, outWidth is -1 and the sample size stays 1.
		opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / 1024);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	public static void saveBytes(byte[] data, File file) throws IOException {
		// Creates any missing folders first; mkdirs returns false when they already exist, and
		// that result is ignored.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			// Closing in finally releases the file even when write throws.
			out.close();
		}
	}
}
