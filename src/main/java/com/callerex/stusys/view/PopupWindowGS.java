/*
 * Popup that inflates the given layout at full width and content height and takes focus; the
 * transparent background lets outside touches and back dismiss it.
 */
package com.callerex.stusys.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * 以指定布局为内容的弹出窗
 */
public class PopupWindowGS extends PopupWindow {

	public PopupWindowGS(Context context, int layout) {
		super(LayoutInflater.from(context).inflate(layout, null),
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		setBackgroundDrawable(new ColorDrawable(0));
	}
}
