/*
 * A ProgressDialog preset with the standard loading message; call show to display it.
 */
package com.callerex.stusys.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 通用进度框
 */
public class ProgressDialogGS extends ProgressDialog {

	public ProgressDialogGS(Context context) {
		super(context);
		setMessage("正在加载中....");
	}
}
