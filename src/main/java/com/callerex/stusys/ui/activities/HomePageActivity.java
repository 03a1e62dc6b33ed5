/*
 * Drives the home screen: it loads the saved student, may send a one-time request guarded by the
 * "islogin" preference, and fetches a status whose "qiandao" field picks the image of the sign-in
 * button. The handler in hand is shared by the requests in onCreate, onRestart and the dialog's
 * confirm button, so each refetch updates that image. The sign-in button sends a second request
 * whose reply fills the dialog built once in initView, and shows that dialog at once. Back must be
 * pressed twice within two seconds to close the screen. The settings popup is created on first use
 * and dismissed on any touch or on pause.
 */
package com.callerex.stusys.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.LogUtil;
import com.callerex.stusys.utils.Tools;
import com.callerex.stusys.view.PopupWindowGS;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageActivity extends AbsActivity {
	ImageView btnSetting;
	/**
	 * 0 means no recent back press; it stays 1 for about two seconds after the first press.
	 */
	private int mBackKeyPressedTimes = 0;

	RelativeLayout rlTitle;
	PopupWindowGS popupWindowGS;
	Student stu;
	TextView dtv, dtv1, dtv2, dtv3,dtv4;
	/**
	 * Built once in initView and reused by every sign-in tap; only its texts change.
	 */
	Dialog dialog;
	Button glook;
	boolean bool = true;
	/**
	 * Handler shared by every status request, so any of them refreshes img the same way.
	 */
	Handler hand;
	ImageView img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);
		initView();
		img = (ImageView) findViewById(R.id.btnHomepageQiandao);
		// Every request URL below reads codes from stu, so it is loaded before any request is
		// sent.
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		SharedPreferences spf = getSharedPreferences("post", 0);
		// The flag defaults to true, so the request runs on every create until a reply with status
		// "1" stores false in initpost.
		if (spf.getBoolean("islogin", true)) {
			initpost();
		}
		hand = new AbsHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String str = (String) msg.obj;
				if (!Tools.isNull(str)) {
					try {
						JSONObject json = new JSONObject(str);
						// A status other than "1" leaves the image as it is; a missing key throws
						// and only prints the trace.
						if (json.getString("status").equals("1")) {
							// "1" selects qinadaosu and "2" selects qiandao; any other value
							// leaves the current image.
							if (json.getString("qiandao").equals("1")) {
								img.setImageResource(R.drawable.qinadaosu);
							} else if (json.getString("qiandao").equals("2")) {
								img.setImageResource(R.drawable.qiandao);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		new HttpConnectionUtils(hand).get("http://portal.example/api/xyapp/signor?ucode="
				+ stu.getsStudentCode());
	}

	private void initView() {
		btnSetting = (ImageView) findViewById(R.id.btnRightMenu);
		btnSetting.setVisibility(View.VISIBLE);
		findViewById(R.id.btnBack).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tvTitle)).setText("示例VIP学员系统");
		rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);

		// Inflated with no parent because the dialog, not a layout, holds the view.
		View view = LayoutInflater.from(this).inflate(
				R.layout.dianping_tijiao_dialog, null);
		dialog = new AlertDialog.Builder(this).setView(view).create();

		glook = (Button) view.findViewById(R.id.golooking);
		dtv = (TextView) view.findViewById(R.id.dianping_tishi);
		dtv1 = (TextView) view.findViewById(R.id.dianping_shibai_1);
		dtv2 = (TextView) view.findViewById(R.id.dianping_success);
		dtv3 = (TextView) view.findViewById(R.id.dianping_shibai);
		dtv4=(TextView) view.findViewById(R.id.dialog_title);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	public void onBackPressed() {
		// First press shows the toast, sets the counter to 1 and starts a thread that clears it
		// after 2000 ms. A second press inside that window reaches finish().
		if (mBackKeyPressedTimes == 0) {
			Toast.makeText(this, "再按一次退出程序 ", Toast.LENGTH_SHORT).show();
			mBackKeyPressedTimes = 1;
			// Reset the press counter after two seconds
			new Thread() {
				public void run() {
					try {
						sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						// In finally, so the counter is cleared even if the sleep is interrupted.
						mBackKeyPressedTimes = 0;
					}
				}
			}.start();
			// Returning here keeps the first press from reaching super.onBackPressed().
			return;
		} else {
			finish();
		}
		super.onBackPressed();
	}

	public void doClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The dialog's confirm button closes it and refetches the status, so the image reflects
		// the new sign-in.
		case R.id.golooking:
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			new HttpConnectionUtils(hand).get("http://portal.example/api/xyapp/signor?ucode="
					+ stu.getsStudentCode());
			break;
		case R.id.btnHomepageNoti:
			intent = new Intent(HomePageActivity.this, NotificationActivity.class);
			startActivity(intent);
			break;
		case R.id.btnHomepageVipClass:
			intent = new Intent(HomePageActivity.this, VipClassActivity.class);
			startActivity(intent);
			break;
		case R.id.btnHomepageQiandao:
			// The title and button texts are set on every tap because the dialog's views are
			// shared.
			glook.setText("好哒!");
			dtv4.setText("签到");
			new HttpConnectionUtils(new AbsHandler(HomePageActivity.this) {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					String str = (String) msg.obj;
					if (!Tools.isNull(str)) {
						try {
							JSONObject json = new JSONObject(str);
							if (json.getString("status").equals("1")) {
								// The reply's nowmsg and nextmsg fields fill the dialog's two text
								// views.
								dtv.setText(json.getString("nowmsg"));
								dtv1.setText(json.getString("nextmsg"));
							} else {
								if (!json.getString("status").equals("1")) {
									dtv.setText(json.getString("nowmsg"));
									dtv1.setText(json.getString("nextmsg"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}).get("http://portal.example/api/xyapp/signgold?ucode=" + stu.getsStudentCode()
					+ "&uname=" + Uri.encode(stu.getsStudentName()));
			// Shown right after the request is sent, so the dialog can appear before the reply
			// replaces its text.
			dialog.show();
			break;
		case R.id.btnHomepageMy:
			intent = new Intent(HomePageActivity.this, MyActivity.class);
			startActivity(intent);
			break;
		case R.id.btnHomepageChengzhangguiji:
			intent = new Intent(HomePageActivity.this, MyGrowLineActivity.class);
			startActivity(intent);
			break;
		case R.id.btnHomepageNews:
			intent = new Intent(HomePageActivity.this, NewestActvity.class);
			startActivity(intent);
			break;
		case R.id.btnHomepageContact:
			intent = new Intent(HomePageActivity.this, MyWrongActivity.class);
			startActivity(intent);

			break;
		case R.id.btnHomepageHuodongbaoming:
			intent = new Intent(HomePageActivity.this, HuoDongActivity.class);
			startActivity(intent);

			break;
		case R.id.btnHomepageJingsaibaoming:
			intent = new Intent(HomePageActivity.this, RiseSchoolActivity.class);
			startActivity(intent);
			break;
		case R.id.btnHomepageZaixianceping:
			intent = new Intent(HomePageActivity.this, XilieClassActivity.class);
			startActivity(intent);
			break;
		case R.id.btnHomepageShengxuetuiyou:
			intent = new Intent(HomePageActivity.this, ExchangeActivity.class);
			startActivity(intent);
			break;
		case R.id.btnRightMenu:
			showPop();
			break;
		}
	}

	private void showPop() {
		// Created on first use and kept in the field so later taps toggle the same popup.
		if (popupWindowGS == null) {
			popupWindowGS = new PopupWindowGS(this, R.layout.setting_dialog_layout);
		}
		if (!popupWindowGS.isShowing()) {
			popupWindowGS.showAsDropDown(findViewById(R.id.rlTitle));
			// Listeners are set each time the popup is shown; they start activities and leave the
			// popup open.
			setDialogListener();
		} else {
			popupWindowGS.dismiss();
		}

	}

	private void setDialogListener() {
		View contentView = popupWindowGS.getContentView();
		contentView.findViewById(R.id.rlSetting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomePageActivity.this, SettingActivity.class);
				startActivity(intent);
			}
		});
		contentView.findViewById(R.id.rlAboutUs).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomePageActivity.this, AboutUsActivity.class);
				startActivity(intent);
			}
		});
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes the popup, and the event still goes on to
		// super.
		if (popupWindowGS != null && popupWindowGS.isShowing()) {
			popupWindowGS.dismiss();
		}
		LogUtil.i("HomePageActivity.onTouchEvent()");
		return super.onTouchEvent(event);
	}

	protected void onPause() {
		super.onPause();
		// Keeps the popup from staying open once the activity leaves the foreground.
		if (popupWindowGS != null && popupWindowGS.isShowing()) {
			popupWindowGS.dismiss();
		}
	}

	/**
	 * Sends the alias code, the student code and the URI-encoded name. A reply with status "1"
	 * clears the flag and shows its msg. Any other status only prints msg, so the flag stays true
	 * and the request is sent again on the next create.
	 */
	private void initpost() {
		new HttpConnectionUtils(new AbsHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String str = (String) msg.obj;
				if (!Tools.isNull(str)) {
					try {
						JSONObject json = new JSONObject(str);
						if (json.getString("status").equals("1")) {
							SharedPreferences spf = getSharedPreferences(
									"post", 0);
							// commit writes synchronously, so the next onCreate reads false.
							spf.edit().putBoolean("islogin", false)
									.commit();
							Tools.showInfo(HomePageActivity.this, json.getString("msg"));
						} else {
							System.out.println(json.getString("msg"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).get("http://portal.example/api/xyapp/getusers?uid=" + stu.getsAliasCode() + "&ucode="
				+ stu.getsStudentCode() + "&uname=" + Uri.encode(stu.getsStudentName()));
	}

	@Override
	protected void onRestart() {
		// Refetches the status when the user returns from another screen, so the sign-in image is
		// current.
		new HttpConnectionUtils(hand).get("http://portal.example/api/xyapp/signor?ucode="
				+ stu.getsStudentCode());
		super.onRestart();
	}
}
