/*
 * Collects a name, phone, grade and email for a course sign-up, sends them to the server on a
 * background thread, and reports the outcome through the main-thread handler. The sign-up button
 * checks the three starred fields, then builds the form into the shared params field, which a new
 * thread reads and sends. The handler shows a failure notice, or opens a dialog with the server's
 * message. The dialog's button reopens the course detail screen with the same AppendData that
 * arrived under "dataid", passing it as "id", and closes this screen. The reset button clears all
 * four fields.
 */
package com.callerex.stusys.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.entity.AppendData;
import com.callerex.stusys.utils.HttpUtils;
import com.callerex.stusys.utils.Tools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class VipClassApplyActivity extends AbsActivity {
	/**
	 * Received from the detail screen under "dataid"; only read when the result dialog's button is
	 * pressed.
	 */
	private AppendData cdata;
	EditText edituname;
	EditText editschool;
	EditText editphone;
	EditText editemail;
	Button select;
	Button unselect;
	AlertDialog dialog;
	/**
	 * Rebuilt on each valid submit; the worker thread reads this field when it runs, not a copy
	 * taken at click time.
	 */
	private List<NameValuePair> params;
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. what is 1 when
	 * the server answers ResultType 1, with the server's Message text in obj; any other reply, or
	 * none, gets 0. Nothing is shown once the user has left the screen.
	 */
	Handler hand=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The reply can arrive after the user has pressed back, so no dialog or notice is
			// shown on a finishing activity.
			if(isFinishing()){
				return;
			}
			if(msg.what==1){
				// The layout is inflated fresh for each success, so initvipclass always gets views
				// not yet attached to a dialog.
				View view=LayoutInflater.from(VipClassApplyActivity.this).inflate(R.layout.vipclass_dialog, null);
				String con=(String)msg.obj;
				initvipclass(view, con);
			}else{
				Tools.showInfo(VipClassApplyActivity.this, "提交失败，请重新提交");
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vipclassapply_activity);
		initview();
		cdata=(AppendData) getIntent().getSerializableExtra("dataid");
		//注册		
		select.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				//获取从edittext；
				String uname=edituname.getText().toString();
				String uphone=editphone.getText().toString();
				String uclass=editschool.getText().toString();
				String uemail=editemail.getText().toString();
				// Email is not checked, so it is sent as typed, possibly empty.
				if(Tools.isNull(uname) || Tools.isNull(uphone) || Tools.isNull(uclass)){
					Tools.showInfo(VipClassApplyActivity.this, "带星号必须填写");
				}else{
					//传值 放到数组
					params=new ArrayList<NameValuePair>();
					// The text of editschool (id vipclassapply_class) goes out under info[nianji].
					params.add(new BasicNameValuePair("info[name]", uname));
					params.add(new BasicNameValuePair("info[tel]", uphone));
					params.add(new BasicNameValuePair("info[email]", uemail));
					params.add(new BasicNameValuePair("info[nianji]", uclass));
					//开启子线程发送到server
					new Thread(){
						public void run() {
							String url="https://www.tutoring.example/So/Kecheng-kechengBaoming";
							try {
							// A blocking network call, so it runs off the main thread; an
							// IOException here or in toString skips parsing and sends what 0.
							HttpEntity en=HttpUtils.getEntity(url, params, 2);
							String str=EntityUtils.toString(en);
							
							// An obtained message starts with what 0 and is already targeted at
							// hand, so any reply that is not a success needs no extra setup.
							Message m=Message.obtain(hand);
							try {
								// Any ResultType other than 1, or a body that is not JSON, is sent
								// as a failure (what 0).
								if(new JSONObject(str).getInt("ResultType") == 1){	
									// The body is parsed again to read Message; if ResultType is 1
									// but Message is missing, getString throws, what stays 0 and
									// the catch sends it as a failure.
									m.obj=new JSONObject(str).getString("Message");
									m.what=1;
								}
								m.sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
								m.sendToTarget();
							}	
							} catch (IOException e) {
								e.printStackTrace();
								// Gives the same failure notice as an unusable reply.
								hand.sendEmptyMessage(0);
							}
						};
					}.start();
				}			
			}
		});
		// Only the text fields are cleared; cdata and params keep their values.
		unselect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edituname.setText("");
				editphone.setText("");
				editschool.setText("");
				editemail.setText("");
			}
		});
	}
	private void initview() {
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("报名");
		edituname=(EditText) findViewById(R.id.vipclassapply_name);
		editschool=(EditText) findViewById(R.id.vipclassapply_class);
		editemail=(EditText) findViewById(R.id.vipclassapply_emal);
		editphone=(EditText) findViewById(R.id.vipclassapply_tel);
		editphone.setInputType(InputType.TYPE_CLASS_PHONE);
		select=(Button) findViewById(R.id.vipclassapply_btnbm);
		unselect=(Button) findViewById(R.id.vipclassapply_resert);
	}
	/**
	 * Only the back button is handled, which closes the screen.
	 */
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:

			this.finish();
			break;

		default:
			break;
		}
	}
	private void initvipclass(View view,String content){
		// A new dialog is built for each result, with that result's view.
			dialog= new AlertDialog.Builder(this)
			.setView(view)
			.create();
		dialog.show();
		// Both views are found in the dialog's inflated view, not in the activity layout.
		Button submit = (Button) view.findViewById(R.id.vipclass_submit);
		TextView tvcon=(TextView) view.findViewById(R.id.vipclass_content);
		tvcon.setText(content);
		submit.setOnClickListener(new View.OnClickListener() {
			//选择后跳转到课程详情界面
			@Override
			public void onClick(View v) {
				// Taps that arrive after the dialog is dismissed do nothing.
				if(dialog.isShowing()){
					Intent intent = new Intent(VipClassApplyActivity.this, VipClassinfoActivity.class);
					intent.putExtra("id", cdata);
					// Clears any activities above an existing VipClassinfoActivity in the task, so
					// going back from the detail screen does not return to this form.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					dialog.dismiss();
					startActivity(intent);
					// This screen finishes after the detail screen is started, leaving no copy of
					// the form behind.
					VipClassApplyActivity.this.finish();				
				}				
			}
		});
	}
	
}
