/*
 * Shows the stored student's profile, lets the user pick values for tvHuji and tvXueji from a list
 * dialog, and posts those two values plus the etXuejikahao text to the server. onCreate finds the
 * views in initView, fills them from the stored Student in setData, then builds one picker dialog
 * that both rows share. doClick records in clickView which row opened the dialog, and the item
 * listener reads it to decide which TextView gets the chosen text. The dialog's choices come from
 * shiquhandler, which refills the shared list from a network response; after a response parses,
 * shiQuData is non-null and doClick stops fetching.
 */
package com.callerex.stusys.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.bll.GradeBll;
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.ShiQu;
import com.callerex.stusys.entity.ShiQuData;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的信息
 */
public class MyInfoActivity extends AbsActivity {

	private TextView tvUserName, tvUserId, tvPhone, tvUserSex;
	private TextView tvGrade, tvSchool, tvHuji, tvXueji, tvGaosiSchool;
	EditText etXuejikahao;
	private TextView tvSubmit;
	private static final int CLICKHUJI = 1;
	private static final int CLICKXUEJI = 2;
	/**
	 * Set by doClick just before the dialog is shown. A value of 0 means neither row, so an item
	 * click then only closes the dialog.
	 */
	int clickView = 0;

	/**
	 * The adapter is bound to this exact list instance, and shiquhandler edits it in place and
	 * notifies the adapter. Replacing the list object would leave the dialog showing stale items.
	 */
	ArrayAdapter<String> adapter;
	List<String> list;
	ListView listView;
	Dialog dialog;

	/**
	 * Loaded once by setData; the submit handler reads its student code.
	 */
	Student stu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info);
		((TextView) findViewById(R.id.tvTitle1)).setText("我的信息");
		// initView must run before setData, because setData writes into the views that initView
		// finds.
		initView();
		setData();
		
		dialog = new Dialog(this,R.style.dialog);
		View v = LayoutInflater.from(this).inflate(R.layout.myinfo_list, null);
		dialog.setContentView(v);
		listView = (ListView) v.findViewById(R.id.lv);
		// Starts empty, so the dialog shows no items until the first successful shiquhandler
		// response.
		list = new ArrayList<String>();
		adapter = new ArrayAdapter<String>(this, R.layout.myinfo_item,R.id.tvMyinfo, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				if (clickView == CLICKHUJI) {
					// The underline markup only styles the text; submit later reads
					// getText().toString(), which returns the plain chosen name.
					tvHuji.setText(Html.fromHtml("<u>" + list.get(position) + "</u>"));
				} else if (clickView == CLICKXUEJI) {
					tvXueji.setText(Html.fromHtml("<u>" + list.get(position) + "</u>"));
				}
			}
		});

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER; // 居中显示
		// LayoutParams widths are in pixels, so the dialog's physical width changes with screen
		// density.
		params.width = 300;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);

	}

	private void setData() {
		if (stu == null) {
			// This is the same key the submit handler saves to. The code below assumes a
			// non-null student.
			stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		}
		// 设置姓名
		tvUserName.setText(stu.getsStudentName());
		// 设置性别
		String sex = "";
		// Only codes 0 to 3 have labels; any other value leaves sex empty and the field blank.
		switch (stu.getnGender()) {
		case 0:
			sex = "不确定";
			break;
		case 1:
			sex = "男";
			break;
		case 2:
			sex = "女";
			break;
		case 3:
			sex = "保密";
			break;
		}

		tvUserSex.setText(sex);

		// 设置学号
		tvUserId.setText(stu.getsAliasCode());
		// 设置联系电话
		if (!Tools.isNull(stu.getsLoginMobile())) {
			tvPhone.setText(stu.getsLoginMobile());
		} else if (!Tools.isNull(stu.getsParents1Phone())) {
			tvPhone.setText(stu.getsParents1Phone());
		} else {
			tvPhone.setText(stu.getsParents2Phone());
		}

		// 设置年级
		tvGrade.setText(GradeBll.getGrade(stu.getCurrentGrade()));
		// 设置就读校区
		tvSchool.setText(stu.getsSchool());
		// 设置所在高中
		tvGaosiSchool.setText(stu.getsDeptName());
		//学籍卡号
		if(!Tools.isNull(stu.getXueJiCode())){
			etXuejikahao.setText(stu.getXueJiCode());
		}
		//户籍，学籍
		if(!Tools.isNull(stu.getHuJi())){
			tvHuji.setText(stu.getHuJi());
		}
		if(!Tools.isNull(stu.getXueJi())){
			tvXueji.setText(stu.getXueJi());
		}
		
	}

	private void initView() {
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvUserSex = (TextView) findViewById(R.id.tvUserSex);
		tvUserId = (TextView) findViewById(R.id.tvUserId);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvGrade = (TextView) findViewById(R.id.tvGrade);
		tvSchool = (TextView) findViewById(R.id.tvSchool);
		tvHuji = (TextView) findViewById(R.id.tvHuji);
		tvXueji = (TextView) findViewById(R.id.tvXueji);
		tvGaosiSchool = (TextView) findViewById(R.id.tvGaosiSchool);
		etXuejikahao = (EditText) findViewById(R.id.etXuejikahao);
		tvSubmit =(TextView) findViewById(R.id.righttvTitle);
		tvSubmit.setText("提交");
		tvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no loaded student the click does nothing and shows no message.
				if(stu != null){
					final String StudentCode = stu.getsStudentCode();
					final String XueJiCode = etXuejikahao.getText().toString().trim();
					final String huJi = tvHuji.getText().toString();
					final String XueJi = tvXueji.getText().toString();
					// All three values must pass Tools.isNull; only XueJiCode is trimmed, so the
					// other two are checked exactly as displayed.
					if(!Tools.isNull(XueJi) && !Tools.isNull(XueJiCode) && !Tools.isNull(huJi)){
						
						List<NameValuePair> list = new ArrayList<NameValuePair>();
						list.add(new BasicNameValuePair("StudentCode",StudentCode));
						list.add(new BasicNameValuePair("XueJiCode",XueJiCode));
						list.add(new BasicNameValuePair("HuJi",huJi));
						list.add(new BasicNameValuePair("XueJi",XueJi));
						
						HttpConnectionUtils httpUtils = new HttpConnectionUtils(new AbsHandler(MyInfoActivity.this) {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								// Only DID_SUCCEED carries a response body. Any other message, and a
								// ResultType other than 0, shows the failure text; bad JSON is only
								// printed.
								if(msg.what == HttpConnectionUtils.DID_SUCCEED){
									String str = (String) msg.obj;
									try {
										JSONObject json = new JSONObject(str); 
										int resultType = json.getInt("ResultType");
										if(resultType == 0){
											// Reloads the stored student instead of reusing stu
											// and saves it back under that key. The in-memory stu keeps
											// its old values.
											Student s = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
											s.setXueJi(XueJi);
											s.setHuJi(huJi);
											s.setXueJiCode(XueJiCode);
											StorageManager.saveStu(s, Consts.SAVE_TYPE_STUDENT);
											Tools.showInfo(MyInfoActivity.this, "修改成功");
										}else {
											Tools.showInfo(MyInfoActivity.this, "修改失败");
										}
										
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}else {
									Tools.showInfo(MyInfoActivity.this, "修改失败");
								}
							}
						});
						httpUtils.postWithSign("http://vipapi.school.example/api/account/UpdateXueJi", list);
						showPd(null);
					}else Tools.showInfo(MyInfoActivity.this, "请正确填写学籍、户籍和学籍卡号");
				}
			}
		});
		
	}
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.llHuji:
			clickView = CLICKHUJI;
			// The dialog opens at once in both cases, even when a fetch has just started, so the
			// first open can show an empty list that fills in when the response arrives.
			if(shiQuData == null){
				new HttpConnectionUtils(shiquhandler).get("http://wapi.school.example/vipApi/school-area");
			}
			dialog.show();
			break;
		case R.id.llXueji:
			clickView = CLICKXUEJI;
			dialog.show();
			if(shiQuData == null){
				new HttpConnectionUtils(shiquhandler).get("http://wapi.school.example/vipApi/school-area");
			}
			break;
		case R.id.myteacher:
			startActivity(new Intent(this,MyTeacher.class));
			break;
		case R.id.btnBack:
			finish();
			break;
			
		}
	}
	
	/**
	 * Stays null until a response parses, so doClick fetches again after a failed or unparsable
	 * response.
	 */
	ShiQuData shiQuData;
	Handler shiquhandler = new AbsHandler(this){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Messages other than DID_SUCCEED, and empty bodies, leave the current list untouched.
			if(msg.what == HttpConnectionUtils.DID_SUCCEED){
				String str = (String) msg.obj;
				if(!Tools.isNull(str)){
					try {
						shiQuData = new Gson().fromJson(str, ShiQuData.class);
						// Clearing first keeps entries from doubling when two fetches are started
						// before the first response arrives, for example by opening both rows
						// quickly.
						list.clear();
						// Each ShiQu adds its getcName, in response order; list positions
						// therefore match the indices the item listener reads.
						for(ShiQu s : shiQuData.getAppendData()){
							list.add(s.getcName());
						}
						if(adapter != null){
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
		};
	};
}
