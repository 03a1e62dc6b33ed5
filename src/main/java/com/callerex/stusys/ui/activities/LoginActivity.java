/*
 * Signs a student in. login() checks the two fields, hashes the password and sends a signed
 * request through HttpConnectionUtils, and the reply arrives as a Message on the AbsHandler built
 * in onCreate. When ResultType is 0, the handler parses the student from AppendData, registers a
 * JPush alias and grade tag, and caches the student through StorageManager. It then opens
 * HomePageActivity, stores the token and an isLogin flag in shared preferences, and finishes.
 * show() and dismiss() share one ProgressDialog: login() shows it before each request, and every
 * reply closes it.
 */
package com.callerex.stusys.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.ExceptionUtil;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.LogUtil;
import com.callerex.stusys.utils.SecurityUtil;
import com.callerex.stusys.utils.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginActivity extends AbsActivity
{
	private EditText etUsername;
	private EditText etPwd;
	private Button btnLogin;
	private TextView tvForgetPwd;
	/**
	 * Created lazily by show() on the first attempt and reused for every later attempt.
	 */
	private ProgressDialog dialog;
	private Handler handler;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		initView();
		addListener();
	
		// Built after the listeners are attached, but a click is handled only after onCreate
		// returns, so the HttpConnectionUtils made in login() always receives this handler.
		handler = new AbsHandler(this)
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				
				// Runs for every message, so the dialog closes whatever the outcome, including
				// message types other than DID_SUCCEED, which are otherwise ignored.
				dismiss(); //取消加载对话框
				
				switch (msg.what)
				{
					case HttpConnectionUtils.DID_SUCCEED:
						
						String jsonStr = (String) msg.obj;

						Gson gson = new Gson();
						try
						{
							JSONObject json = new JSONObject(jsonStr);
							
							// ResultType 0 means success, 7 shows the server's own Message text,
							// and any other value shows a generic error.
							if (json.getInt("ResultType") == 0) //登录成功
							{
								// AppendData is read twice: here it becomes a Student via Gson,
								// and further down its uToken string is read out for storage.
								Student stu = gson.fromJson(json.getJSONObject("AppendData").toString(), Student.class);
								
								//注册极光推送
								Set<String> set = new HashSet<String>();
								// The only tag is the grade as text, so a grade of 3 gives the tag
								// set {"3"}; the alias comes from getsAliasCode().
								set.add(stu.getCurrentGrade() + ""); //设置年级为标签
								JPushInterface.setAliasAndTags(LoginActivity.this, stu.getsAliasCode(), set, 
										new TagAliasCallback() {
											
											@Override
											public void gotResult(int responseCode, String alias, Set<String> set) {
												
												// The callback only logs; a nonzero code does not
												// stop or undo the login.
												switch (responseCode) {
												case 0:
													LogUtil.i("标签别名设置成功" + "Alias:" + alias + "   Tag:" + set);
													break;
												default:
													LogUtil.i("标签别名设置失败，错误码：" + responseCode);
													break;
												}
											}
										});
								
								
								
								
								//缓存登录账户信息
								StorageManager.saveStu(stu, Consts.SAVE_TYPE_STUDENT);
								
								//跳转到首页
								Intent intent = new Intent(LoginActivity.this, HomePageActivity.class);
								// The home page starts before the message and the preference
								// writes below; an exception thrown after this point skips the
								// remaining steps and goes to ExceptionUtil.handle.
								startActivity(intent);
								
								Tools.showInfo(LoginActivity.this, json.getString("Message"));
								
								//保存token到本地
								getSharedPreferences("authToken", MODE_PRIVATE)
									.edit()
									.putString("uToken", json.getJSONObject("AppendData").getString("uToken"))
									.commit();
								
								//设置登录成功的标志
								getSharedPreferences("user", MODE_PRIVATE)
									.edit()
									.putBoolean("isLogin", true)
									.commit();
								
								// Closes the login screen so that pressing back on the home page
								// does not return here.
								finish();
							}
							else if (json.getInt("ResultType") == 7)
							{
								Tools.showInfo(LoginActivity.this, json.getString("Message"));
							}
							else
							{
								Tools.showInfo(LoginActivity.this, "未知错误，");
							}
						} catch (Exception e)
						{
							// Catches JSON errors such as a missing ResultType, Message or
							// AppendData key, so a malformed reply reaches only
							// ExceptionUtil.handle.
							ExceptionUtil.handle(e);
						}
						break;
				}
			}
		};
	}

	/**
	 * Wires the login button to login() and the underlined forgot-password text to
	 * ForgetPwdActivity.
	 */
	private void addListener()
	{
		btnLogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				login();

			}
		});

		//忘记密码监听
		tvForgetPwd.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));

			}
		});

	}

	private void login()
	{
		//测试权限开放
		if (LogUtil.isOutShow && etUsername.getText().toString().equals("1"))
		{
			Intent intent = new Intent(this, HomePageActivity.class);
			startActivity(intent);
			return;
		}
		
		// If either field is empty, a hint is shown and neither the dialog nor a request is
		// started.
		if (Tools.isNull(etPwd.getText().toString()) || Tools.isNull(etUsername.getText().toString()))
		{
			Tools.showInfo(this, "学号或密码不能为空");
			return;
		}
		
		show(); //显示加载对话框
		
		List<NameValuePair> lists = new ArrayList<NameValuePair>();
		// The username is trimmed, but the password is hashed exactly as typed, so surrounding
		// spaces count as part of it.
		lists.add(new BasicNameValuePair("sUsername", etUsername.getText().toString().trim()));
		lists.add(new BasicNameValuePair("sPassword", SecurityUtil.encodeByMD5(etPwd.getText().toString())));
		
		// Each attempt creates a new HttpConnectionUtils, and all of them post back to the same
		// handler.
		HttpConnectionUtils httpUtils = new HttpConnectionUtils(handler);
		httpUtils.getWithSign("http://api.school.example/api/account/Login", lists);
	}

	/**
	 * The message is set on every call, so the reused dialog always shows the same text.
	 */
	private void show()
	{
		if (dialog == null)
		{
			dialog = new ProgressDialog(this);
		}
		
		dialog.setMessage("联网中...");
		dialog.show();
	}
	
	private void dismiss()
	{
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	/**
	 * Runs the default back handling, then closes the dialog if it is still showing.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		dismiss();
	}

	private void initView()
	{
		tvForgetPwd = (TextView) findViewById(R.id.tvForgetPwd);
		// Html.fromHtml with a <u> tag renders the label underlined.
		tvForgetPwd.setText(Html.fromHtml("<u>忘记密码？</u>"));

		etUsername = (EditText) findViewById(R.id.etUsername);
		etPwd = (EditText) findViewById(R.id.etPwd);
		btnLogin = (Button) findViewById(R.id.btnLogin);
	}

}
