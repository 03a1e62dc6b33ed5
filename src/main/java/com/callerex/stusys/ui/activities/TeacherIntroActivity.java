/*
 * Shows a teacher's profile. The Teacher passed in the "teacher" extra fills the name, subject and
 * phone at once. A request by teacher code then fetches a TeacherIntro, after which setData runs
 * again to add gender and an HTML biography and the avatar is loaded. The phone button opens the
 * dialer with the shown number.
 */
package com.callerex.stusys.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.bll.AsyncImageLoader;
import com.callerex.stusys.entity.Teacher;
import com.callerex.stusys.entity.TeacherIntro;
import com.callerex.stusys.utils.ExceptionUtil;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.Tools;
import com.google.gson.Gson;

import org.json.JSONObject;

public class TeacherIntroActivity extends AbsActivity {
	/**
	 * 教师姓名
	 */
	TextView tvTeacherName;

	/**
	 * 教师性别
	 */
	TextView tvSex;

	/**
	 * 辅导科目
	 */
	TextView tvSubject;

	/**
	 * 教师简介
	 */
	TextView tvTeacherIntro;
	
	/**
	 * 电话
	 */
	Button rbRight;
	
	/**
	 * 头像
	 */
	ImageView avatar;
	
	Teacher t;
	TeacherIntro tIntro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_intro);
		((TextView) findViewById(R.id.tvTitle)).setText("我的老师");
		initView();
		// Throws if the activity is started without extras. The teacher is also needed for the
		// request URL below.
		t = (Teacher) getIntent().getExtras().getSerializable("teacher");
		// First pass with tIntro still null, so only the Teacher fields show until the response
		// arrives.
		setData();
		setListener();
		
		new HttpConnectionUtils(new AbsHandler(this){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == HttpConnectionUtils.DID_SUCCEED){
					String str = (String) msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(str);
						// status 1 means success. Any other status, a message other than DID_SUCCEED or
						// a parse error shows the fallback text.
						if(jsonObject.getInt("status") == 1){
							tIntro = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), TeacherIntro.class);
							setData();
							// loadImage may hand back a bitmap at once, handled below, or deliver
							// it later through imageLoaded. Both paths set density 240 before
							// display, so the avatar scales the same way either way.
							Bitmap bm = new AsyncImageLoader(new AsyncImageLoader.Callback() {
								
								@Override
								public void imageLoaded(String path, Bitmap bm) {
									if(bm != null){
										bm.setDensity(240);
										avatar.setImageBitmap(bm);
									}
								}
								
								@Override
								public void exception() {
									
								}
							}).loadImage(tIntro.getIntro_img());
							if(bm != null){
								bm.setDensity(240);
								avatar.setImageBitmap(bm);
							}
						}else{
							tvTeacherIntro.setText("暂无详细信息");
						}
					} catch (Exception e) {
						ExceptionUtil.handle(e);
						tvTeacherIntro.setText("暂无详细信息");
					}
				}else{
					tvTeacherIntro.setText("暂无详细信息");
				}
			}
		}).get("http://vip.vip-tutoring.example/Vip/VipInfo/teacherInfo/code/" + t.getsTeacherCode());
	}
	/**
	 * Each filled section is added as a bold heading followed by its text, and empty sections are
	 * skipped. If every section is empty, the fallback text is shown. Before tIntro exists, only
	 * name, subject and phone are set.
	 */
	private void setData(){
		tvTeacherName.setText(t.getsTeacherName());
		if(tIntro != null){
			tvSex.setText(tIntro.getGender());
			StringBuilder sb = new StringBuilder();
			if(! Tools.isNull(tIntro.getIntro_content())){
				sb.append("<b>教师简介:</b><br />" + tIntro.getIntro_content() + "<br /><br />");
			}
			if(! Tools.isNull(tIntro.getTeach_content())){
				sb.append("<b>教师风采:</b><br />" + tIntro.getTeach_content() + "<br /><br />");
			}
			if(! Tools.isNull(tIntro.getAchievement_content())){
				sb.append("<b>教学成果:</b><br />" + tIntro.getAchievement_content() + "<br /><br />");
			}
			if(! Tools.isNull(tIntro.getExperience_content())){
				sb.append("<b>教学心得:</b><br />" + tIntro.getExperience_content() + "<br /><br />");
			}
			if(! Tools.isNull(tIntro.getComment())){
				String str = tIntro.getComment();
				try {
					// Splits off the parent reviews: for "好老师家长评价：很好" the parts are "好老师" and
					// "：很好", rebuilt with a heading and a line break before 家长评价. Any text after a
					// second occurrence of the marker is dropped.
					if(str.contains("家长评价：")){
						String[] s = str.split("家长评价");
						str = "<b>大家的评论:</b><br />" + s[0] + "<br />家长评价" + s[1];
					}
				} catch (Exception e) {
					ExceptionUtil.handle(e);
				}
				sb.append(str);
			}
			if(! Tools.isNull(sb.toString())){
				tvTeacherIntro.setText(Html.fromHtml(sb.toString()));
			}else{
				tvTeacherIntro.setText("暂无详细信息");
			}
		}
		tvSubject.setText(t.getsXueKeName());
		// The button text doubles as the number the listener in setListener dials.
		rbRight.setText(t.getsPhone());
	}

	private void initView() {
		tvTeacherName = (TextView) findViewById(R.id.tvTeacherName);
		tvSex = (TextView) findViewById(R.id.tvSex);
		tvSubject = (TextView) findViewById(R.id.tvSubject);
		tvTeacherIntro = (TextView) findViewById(R.id.tvTeacherIntro);
		rbRight = (Button) findViewById(R.id.rbRight);
		avatar = (ImageView) findViewById(R.id.avatar);
	}

	private void setListener() {
		// The left tab is disabled on this screen.
		findViewById(R.id.rbLeft).setEnabled(false);
		final Button btnPhone = (Button) findViewById(R.id.rbRight);
		btnPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String number = btnPhone.getText().toString();
				if (!Tools.isNull(number)) {
					Intent intent = new Intent();
					// ACTION_DIAL opens the dialer with the number filled in, without placing the
					// call.
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + number));
					startActivity(intent);
				}
			}
		});
	}

	public void doClick(View v) {

		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		default:
			break;
		}
	}

}
