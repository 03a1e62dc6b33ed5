package com.callerex.stusys.abs;

import android.support.v4.app.FragmentActivity;

import com.callerex.stusys.R;
import com.callerex.stusys.utils.LogUtil;
import com.callerex.stusys.utils.ScreenManager;
import com.callerex.stusys.view.CustomProgressDialog;

/**
 * FragmentActivity counterpart of AbsActivity, with the same resume and pause behaviour.
 */
public abstract class AbsFragmentActivity extends FragmentActivity {
	private CustomProgressDialog dialog;

	@Override
	protected void onResume() {
		super.onResume();
		ScreenManager.getScreenManager().pushActivity(this);
		LogUtil.i("activity:" + this.getLocalClassName() + " onResume");
	}

	/**
	 * msg is ignored and a fixed loading text is shown. A dialog still showing is dismissed before
	 * a new call replaces the reference.
	 */
	public void showPd(String msg) {
		dismissPd();
		dialog = new CustomProgressDialog(this, "正在加载中....", R.anim.frame);
		dialog.show();
		LogUtil.i("PDGS.show");
	}

	public void dismissPd() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				LogUtil.i("PDGS.dismiss");
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissPd();
	}
}
