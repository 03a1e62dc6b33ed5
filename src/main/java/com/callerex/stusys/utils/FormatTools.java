/*
 * Singleton offering two image conversions: any Drawable into a Bitmap, and Base64 text into a
 * decoded Bitmap.
 */
package com.callerex.stusys.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

/**
 * 图片格式转换
 */
public class FormatTools {
	private static FormatTools instance;

	public static synchronized FormatTools getInstance() {
		if (instance == null) {
			instance = new FormatTools();
		}
		return instance;
	}

	public Bitmap drawable2Bitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// A BitmapDrawable already holds a bitmap, and that same bitmap is returned rather
			// than a copy.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no size report -1 for width and height, so max raises each to 1 and a 1x1
		// bitmap is drawn.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
				Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public Bitmap base64ToBitmap(String base64) {
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		// Returns null when the decoded bytes are not an image; malformed Base64 makes decode
		// throw IllegalArgumentException first.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
