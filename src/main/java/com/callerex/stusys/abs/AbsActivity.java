/*
 * Base activity that registers itself with ScreenManager on every resume and owns one loading
 * dialog, which it closes when paused.
 */
package com.callerex.stusys.abs;

import android.app.Activity;
import android.os.Bundle;

import com.callerex.stusys.R;
import com.callerex.stusys.utils.LogUtil;
import com.callerex.stusys.utils.ScreenManager;
import com.callerex.stusys.view.CustomProgressDialog;
import com.callerex.stusys.view.ProgressDialogGS;

public abstract class AbsActivity extends Activity {

	public ProgressDialogGS pdgs;
	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ScreenManager.getScreenManager().pushActivity(this);
		LogUtil.i("activity:" + this.getLocalClassName() + " onResume");
	}

	/**
	 * msg is ignored. A dialog still showing is dismissed before the field is replaced.
	 */
	public void showPd(String msg) {
		dismissPd();
		dialog = new CustomProgressDialog(this, " ", R.anim.frame);
		dialog.show();
		LogUtil.i("PDGS.show");
	}

	/**
	 * Does nothing when no dialog was shown or it is already hidden; the reference is kept after
	 * dismissing.
	 */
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
		// Closing here keeps a loading dialog from staying open once the activity leaves the
		// foreground.
		dismissPd();
	}

}
