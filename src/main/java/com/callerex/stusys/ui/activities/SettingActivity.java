/*
 * Settings screen with a link to notification settings and an exit action. Exit opens a
 * confirmation dialog. Confirming pops every screen from ScreenManager, clears the user, authToken
 * and islogin preference files, and opens LoginActivity. The dialog is closed when the screen
 * pauses.
 */
package com.callerex.stusys.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.utils.ExceptionUtil;
import com.callerex.stusys.utils.ScreenManager;
import com.callerex.stusys.view.DialogGS;

/**
 * 设置
 *
 */
public class SettingActivity extends AbsActivity {

	/**
	 * 退出对话框
	 */
	DialogGS dialogExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		((TextView) findViewById(R.id.tvTitle)).setText("设置");
		dialogExit = new DialogGS(SettingActivity.this);

	}

	public void doClick(View v) {

		switch (v.getId()) {
		case R.id.ivSettingNotification:
			startActivity(new Intent(SettingActivity.this,
					NotificationActivity.class));
			break;
		case R.id.ivSettingExit:
			if (dialogExit != null) {
				// A second tap while the dialog is showing closes it instead of reopening it.
				if (!dialogExit.isShowing()) {
					dialogExit.showDialog();
					dialogExit.setTitle("设置");
					dialogExit
							.setMessage(Html
									.fromHtml("退出之后您将无法接收任何信息,"
											+ "<font color=\"#999999\">确认</font>"
											+ "<font color=\"#e56c41\">退出</font>"
											+ "<font color=\"#999999\">吗</font>？"));
					// The submit listener is set again each time the dialog is shown.
					setDialogListener();
				} else {
					dialogExit.dismiss();
				}
			}
			break;

		case R.id.btnBack:
			finish();
			break;

		default:
			break;
		}
	}

	private void setDialogListener() {
		try {
			dialogExit.setOnSubmitClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ScreenManager.getScreenManager().popAll();
					// commit writes synchronously, so the cleared login data is stored before
					// LoginActivity starts.
					getSharedPreferences("user", MODE_PRIVATE).edit().clear().commit();
					getSharedPreferences("authToken", MODE_PRIVATE).edit().clear().commit();
					getSharedPreferences("islogin", MODE_PRIVATE).edit().clear().commit();
					startActivity(new Intent(SettingActivity.this,
							LoginActivity.class));
				}
			});
		} catch (Exception e) {
			ExceptionUtil.handle(e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (dialogExit != null && dialogExit.isShowing()) {
			dialogExit.dismiss();
		}
	}
}
