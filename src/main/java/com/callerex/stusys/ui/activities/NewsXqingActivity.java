/*
 * Shows one news article, fetched by appending the "newest_id" extra to the host base. On
 * ResultType 1 the "AppendData" object is parsed into NewestXq. Its HTML goes into the WebView,
 * and its update time and title go into the text views. initview must run before the request,
 * because the handler and the consult button use the views it looks up. It also loads the stored
 * student that initdiyibu uses to prefill its dialog.
 */
package com.callerex.stusys.ui.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.NewestXq;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.Tools;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class NewsXqingActivity extends AbsActivity {
	private WebView wv;
	NewestXq nxq;
	/**
	 * Formats update times after they are converted from seconds to milliseconds.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
	TextView newtime;
	TextView title;
	Dialog dialog1;
	private Student stu;
	Button zixunbtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsxqing_activity);
		// Must precede the request and the listener setup, because both use the fields it assigns.
		initview();
		String newest_id = getIntent().getStringExtra("newest_id");
		new HttpConnectionUtils(new AbsHandler(this){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				dismissPd();
				if(msg.what==HttpConnectionUtils.DID_SUCCEED){
					String str = (String) msg.obj;
					// An empty reply leaves the page blank.
					if(Tools.isNull(str)){
					}else{
						try {
							JSONObject jsonObject = new JSONObject(str);
							// getInt throws when "ResultType" is missing; the catch below only
							// logs that.
							if(jsonObject.getInt("ResultType")==1){
								nxq = new Gson().fromJson(jsonObject.getJSONObject("AppendData").toString(), NewestXq.class);
								// Must follow the nxq assignment, because setData reads nxq's
								// content.
								setData();
								newtime.setText(sdf.format(new Date(nxq.getUpdatetime()*1000L)));
								title.setText(nxq.getTitle());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
		}).get("http://portal.example"+newest_id);
		showPd(null);
		zixunbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(NewsXqingActivity.this, ZiXunActivity.class));
			}
		});
	}

	@SuppressLint("NewApi")
	private void setData() {
		wv.getSettings().setDefaultTextEncodingName("UTF-8");
		// The charset in the MIME type matches the default encoding set above, so the article's
		// non-ASCII text renders as UTF-8.
		wv.loadData(nxq.getContent(), "text/html; charset=UTF-8", null);  
		
	}

	private void initview() {
		((TextView) findViewById(R.id.tvTitle)).setText("资讯详情");
		wv = (WebView)findViewById(R.id.wv);
		newtime = (TextView)findViewById(R.id.newest_time);
		title = (TextView)findViewById(R.id.news_title);
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		zixunbtn = (Button)findViewById(R.id.newest_zixun);
	}

	public void doClick(View v){
		switch(v.getId()){
		// Empties the WebView before finishing.
		case R.id.btnBack:wv.loadData("", "text/html; charset=UTF-8", null);finish();break;
		}
	}
	/**
	 * Shows a dialog with the student's name and first parent phone prefilled; both of its buttons
	 * dismiss it when it is visible.
	 */
	private void initdiyibu(View view){
		// Built once with the first view passed in and reused on later calls.
		if(dialog1==null){
			dialog1 = new AlertDialog.Builder(this).setView(view).create();
		}
		dialog1.show();
		Button submit1 = (Button)view.findViewById(R.id.rise_diyi_submit);
		Button qx1 = (Button)view.findViewById(R.id.rise_diyi_qx);
		final EditText stuname2 = (EditText)view.findViewById(R.id.huodong_stuname);
		final EditText stutel = (EditText)view.findViewById(R.id.huodong_stutel);
		stuname2.setText(stu.getsStudentName());
		stutel.setText(stu.getsParents1Phone());
		submit1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog1.isShowing()){
					stuname2.getText().toString();
					stutel.getText().toString();
					dialog1.dismiss();
				}
			}
		});
		qx1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog1.isShowing()){
					dialog1.dismiss();
				}
			}
		});
	}
}
