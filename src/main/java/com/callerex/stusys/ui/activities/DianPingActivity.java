/*
 * Collects a three-part rating (overall, teaching, service) with comment texts and posts it to one
 * of two endpoints chosen by the "sign" intent extra. With 1 it sends class, course-time and
 * teacher fields; with 0 it sends fields keyed by pid. Moving the teaching or service bar replaces
 * its comment text with a fixed remark for that star band. The post runs on a worker thread, and a
 * parsed reply is passed to handler, which sets bool, fills the prebuilt dialog and shows it. The
 * dialog's button then either opens the matching review page or only dismisses the dialog.
 */
package com.callerex.stusys.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.HttpUtils;
import com.callerex.stusys.utils.LogUtil;
import com.callerex.stusys.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class DianPingActivity extends AbsActivity {
	TextView dtv2, dtv, dtv1;
	TextView dtv3;
	Button glook;
	EditText content, content1, content2;
	String pid, cid;
	String ccid;
	RatingBar bar, bar1, bar2;
	/**
	 * Set by handler: true after a status-1 reply, false after any other status. golooking reads
	 * it to choose between navigating and just dismissing.
	 */
	boolean bool;
	String cname, tname, uname, time, title;
	Dialog dialog;
	InputMethodManager imm;
	Student stu;
	String url;
	private Intent intent;
	/**
	 * 1 and 0 select the field set and endpoint; any other value leaves url and the ids null.
	 */
	int sign = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianping_activity);
		initView();
		sign = getIntent().getIntExtra("sign", 0);
		// Loaded once and may be null; the submit path checks it before use.
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		if (sign == 1) {
			cid = getIntent().getStringExtra("classid");
			ccid = getIntent().getStringExtra("classciid");
			tname = getIntent().getStringExtra("teachername");
			cname = getIntent().getStringExtra("classname");
			title = getIntent().getStringExtra("titlename");
			time = getIntent().getStringExtra("time");
			url = "http://vip.school.example/api/xyapp/slComments";
		} else if (sign == 0) {
			pid = getIntent().getStringExtra("pid");
			title = getIntent().getStringExtra("kecheng_name");
			cid = getIntent().getStringExtra("kecheng_code");
			url = "http://vip.school.example/api/xyapp/prComments";
		}
		// Read for both modes and sent as a form field in either case.
		uname = getIntent().getStringExtra("uname");
		System.out.println(url);
		// The overall bar only shows its rating as a message and changes no text.
		bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// 显示星星的数量
				Tools.showInfo(DianPingActivity.this, "" + rating);

			}
		});
		bar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {

				// Bands are open at the low end: 3.5 stars falls in (3,4] and gives the fourth
				// remark, while 0 or 1 gives the first. A rating above 5 matches no band and
				// leaves the text as it is.
				if (rating <= 1) {
					content.setText("无重点、无互动、速度太快、时间观念差、思路不清晰");
				} else if (rating > 1 && rating <= 2) {
					content.setText("重点不突出、比较死板、态度不积极、效率低");
				} else if (rating > 2 && rating <= 3) {
					content.setText("教学态度较好、准备不充分、速度偏慢、效率一般、互动不强");
				} else if (rating > 3 && rating <= 4) {
					content.setText("准备充足、思路清晰、气氛活跃、有重点、时间把控严谨");
				} else if (rating > 4 && rating <= 5) {
					content.setText("态度积极、教学认真、思路清晰、效率高；气氛活跃、授课方式非常适合");
				}

			}
		});
		bar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {

				if (rating <= 1) {
					content1.setText("态度冷漠；说话语气不和谐；无信息通知；沟通太少、缺少关心孩子");
				} else if (rating > 1 && rating <= 2) {
					content1.setText("不热情；处理事情不及时、方式不得当；缺少家长沟通");
				} else if (rating > 2 && rating <= 3) {
					content1.setText("办事较积极、认真；有责任心；沟通少；态度较好；时间安排较合理");
				} else if (rating > 3 && rating <= 4) {
					content1.setText("热情、态度好；考虑周到；工作积极认真；关心孩子；平易近人");
				} else if (rating > 4 && rating <= 5) {
					content1.setText("做事认真，考虑周到；办事效率高；热情、大方、责任心强；");
				}

			}
		});
	}

	private void initView() {
		((TextView) findViewById(R.id.tvTitle)).setText("点评");
		content = (EditText) findViewById(R.id.etContent_dianping);// 教学评价
		content1 = (EditText) findViewById(R.id.etContent_dianping1);// 行政服务
		content2 = (EditText) findViewById(R.id.etContent_dianping_1);// 其他建议
		bar = (RatingBar) findViewById(R.id.singbar);
		bar1 = (RatingBar) findViewById(R.id.singbar1);
		bar2 = (RatingBar) findViewById(R.id.singbar2);
		// These defaults are the same texts the listeners set for ratings above 4.
		content1.setText("做事认真，考虑周到；办事效率高；热情、大方、责任心强；");
		content.setText("态度积极、教学认真、思路清晰、效率高；气氛活跃、授课方式非常适合");
		View view = LayoutInflater.from(this).inflate(
				R.layout.dianping_tijiao_dialog, null);
		// The dialog is built once and reused; handler rewrites its texts before each show.
		dialog = new AlertDialog.Builder(this).setView(view).create();
		glook = (Button) view.findViewById(R.id.golooking);
		dtv = (TextView) view.findViewById(R.id.dianping_tishi);
		dtv1 = (TextView) view.findViewById(R.id.dianping_shibai_1);
		dtv2 = (TextView) view.findViewById(R.id.dianping_success);
		dtv3 = (TextView) view.findViewById(R.id.dianping_shibai);
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.tijiao:
			// 点评模块的提交
			float bra = bar.getRating();// 整体
			float bra1 = bar1.getRating();
			float bra2 = bar2.getRating();
			String con = content.getText().toString();
			String con1 = content1.getText().toString();
			String con2 = content2.getText().toString();
			// Only the teaching and service comments are required; the suggestions field may be
			// empty.
			if (!Tools.isNull(con) && !Tools.isNull(con1)) {
				// Without a stored student the submit ends with a log line only, as on the topic page.
				if (stu == null) {
					LogUtil.i("登陆失败或插入sd之后登陆再试");
					return;
				}
				// params is a member because the worker thread reads it after doClick returns.
				params = new ArrayList<NameValuePair>();
				// Mode 1 sends kid from the classciid extra and uid from the alias code. Otherwise
				// only pid is added before the shared fields.
				if (sign == 1) {
					params.add(new BasicNameValuePair("kid", ccid));
					params.add(new BasicNameValuePair("kemu", cname));
					params.add(new BasicNameValuePair("kechengtime", time));
					params.add(new BasicNameValuePair("uid", stu.getsAliasCode()));
					params.add(new BasicNameValuePair("teacher", tname));
				} else {
					params.add(new BasicNameValuePair("pid", pid));
				}
				params.add(new BasicNameValuePair("uname", uname));
				params.add(new BasicNameValuePair("kcode", cid));
				params.add(new BasicNameValuePair("ucode", stu
						.getsStudentCode()));
				// Ratings are sent as float strings, so 4.5 stars becomes "4.5". service carries
				// bar2 and teaching carries bar1.
				params.add(new BasicNameValuePair("whole", String.valueOf(bra)));
				params.add(new BasicNameValuePair("service", String
						.valueOf(bra2)));
				params.add(new BasicNameValuePair("teaching", String
						.valueOf(bra1)));
				params.add(new BasicNameValuePair("teaching_com", con));
				params.add(new BasicNameValuePair("service_com", con1));
				params.add(new BasicNameValuePair("comments", con2));
				params.add(new BasicNameValuePair("kechengname", title));
				System.out.println(stu.getsAliasCode());
				// The network call runs off the main thread, and results reach the UI only through
				// handler.
				new Thread() {
					@Override
					public void run() {
						super.run();
						try {
							HttpEntity entity = HttpUtils.getEntity(url,
									params, 2);
							String ent = EntityUtils.toString(entity);
							System.out.println(params.toString());
							System.out.println(ent);
							// The message targets handler, and what stays 0 unless status is "1".
							// On failure the server's msg text goes into obj, but the failure
							// branch does not display it.
							Message msg = Message.obtain(handler);
							// org.json's getString turns a numeric status into text, so both 1 and
							// "1" match here.
							if ((new JSONObject(ent).getString("status"))
									.equals("1")) {
								msg.obj = (new JSONObject(ent)
										.getString("data"));
								msg.what = 1;
								msg.sendToTarget();
							} else {
								msg.obj = (new JSONObject(ent)
										.getString("msg"));
								msg.sendToTarget();
							}
						} catch (Exception e) {
							// Network, parsing or missing-key errors are only printed. No message
							// is sent, so no dialog appears.
							e.printStackTrace();
						}
					}
				}.start();

			} else {
				Tools.showInfo(this, "请写评价");
				return;
			}
			break;
		case R.id.golooking:
			if (bool) {
				// Mode 1 opens LookDpActivity; otherwise TextExaDpActivity receives pid, kcode and
				// uname. Both also receive stuid.
				if (sign == 1) {
					intent = new Intent(this, LookDpActivity.class);
				} else {
					intent = new Intent(this, TextExaDpActivity.class);
					intent.putExtra("pid", pid);
					intent.putExtra("kcode", cid);
					intent.putExtra("uname", uname);
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// stu is non-null here, since bool becomes true only after a submit that passed
				// the null check.
				intent.putExtra("stuid", stu.getsStudentCode());
				startActivity(intent);
				finish();
			} else {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// On success the dialog shows the confirmation and the data string returned by the
			// server.
			if (msg.what == 1) {
				dtv.setText("恭喜你点评成功");
				bool = true;
				String str = (String) msg.obj;
				dtv1.setText(str);
			} else {
				// Any other what value marks failure, so the same dialog's button only dismisses
				// it.
				bool = false;
				dtv1.setText("");
				dtv.setText("不可提交");
				dtv2.setText("小米兔   ");
				dtv3.setText("信息不完整");
				glook.setText("重新填写");
				Tools.showInfo(DianPingActivity.this, "请先评价");
			}
			// The dialog is shown for both outcomes.
			dialog.show();
		}
	};
	/**
	 * Replaced on each submit and read by the worker thread started for that submit.
	 */
	private List<NameValuePair> params;
}
