/*
 * Collects a sign-up form for a course whose name and id arrive as intent extras and posts it on a
 * background thread, together with the identity of the stored student. The handler `hand` reports
 * the result back on the main thread. In `doClick`, submit checks the required fields, builds
 * `params`, starts the request thread and shows a progress indicator. The thread sends one
 * message: what=1 when the JSON reply has status "1", otherwise what=0. `hand` dismisses the
 * progress indicator, then shows either a success dialog or a failure notice.
 */
package com.callerex.stusys.ui.activities;

import android.app.AlertDialog;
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
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.utils.Consts;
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

public class MyXilieClassActivity extends AbsActivity {
	
	EditText edituname;
	EditText editschool;
	EditText editemail;
	EditText editphone;
	EditText liuyan;
	Student stu;
	AlertDialog dialog;
	Button select;
	Button unselect;
	/**
	 * Read from the "user_class" and "user_id" extras in onCreate and sent as "kname" and "kid".
	 */
	String cname,cid;
	/**
	 * Replaced with a new list on each submit; the request thread reads it when it runs.
	 */
	private List<NameValuePair> params;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myxilie_baoming);
		// Loaded once; supplies the "uname", "uid" and "ucode" request fields, so it must be
		// non-null before submit is pressed.
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		cname = getIntent().getStringExtra("user_class");
		cid = getIntent().getStringExtra("user_id");
		initview();
	}

	private void initview() {
		((TextView) findViewById(R.id.tvTitle)).setText("报名");
		edituname = (EditText) findViewById(R.id.vipclassapply_name1);
		editschool = (EditText) findViewById(R.id.vipclassapply_class1);
		editemail = (EditText) findViewById(R.id.vipclassapply_emal1);
		editphone = (EditText) findViewById(R.id.vipclassapply_tel1);
		liuyan = (EditText) findViewById(R.id.vipclassapply_liuyan1);
		editphone.setInputType(InputType.TYPE_CLASS_PHONE);
		select = (Button) findViewById(R.id.vipclassapply_btnbm1);
		unselect = (Button) findViewById(R.id.vipclassapply_resert1);
	}

	public void doClick(View v){
		switch(v.getId()){
		case R.id.vipclassapply_btnbm1:
			String uname = edituname.getText().toString();
			String uphone = editphone.getText().toString();
			String uclass = editschool.getText().toString();
			String uemail = editemail.getText().toString();
			String uliyan = liuyan.getText().toString();
			// Only name, phone and the school field are required; email and message may be empty
			// and are still sent as empty values.
			if(Tools.isNull(uname) || Tools.isNull(uphone)||Tools.isNull(uclass)){
				Tools.showInfo(this, "带星号必须填写");
			}else{
				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("sname", uname));
				params.add(new BasicNameValuePair("sphone", uphone));
				params.add(new BasicNameValuePair("smail", uemail));
				// The school field's text goes out under the "sgrade" key.
				params.add(new BasicNameValuePair("sgrade", uclass));
				params.add(new BasicNameValuePair("smessage", uliyan));
				params.add(new BasicNameValuePair("uname", stu.getsStudentName()));
				params.add(new BasicNameValuePair("uid", stu.getsAliasCode()));
				params.add(new BasicNameValuePair("kname", cname));
				params.add(new BasicNameValuePair("ucode", stu.getsStudentCode()));
				params.add(new BasicNameValuePair("kid", cid));
				new Thread(){
					@Override
					public void run() {
						try {
							HttpEntity entity = HttpUtils.getEntity("http://signup.example/api/xyapp/kechengsign",  params,1);
							String str = EntityUtils.toString(entity);
							// A message from Message.obtain starts with what=0, so any status
							// other than "1" reaches the handler as a failure.
							Message m = Message.obtain(hand);
							try {//status  1   
								if(new JSONObject(str).getString("status").equals("1")){
									m.what=1;
								}
								m.sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
								m.sendToTarget();
							}
						} catch (IOException e) {
							e.printStackTrace();
							// A network failure takes the same failure path as a rejected
							// submission.
							hand.sendEmptyMessage(0);
						}
					}
				}.start();
				// Shown after the thread starts; the handler dismisses it whichever message
				// arrives.
				showPd(null);
			}
			break;
		case R.id.vipclassapply_resert1:
			edituname.setText("");
			editphone.setText("");
			editschool.setText("");
			editemail.setText("");
			liuyan.setText("");
			break;
		case R.id.btnBack:
			finish();
			break;
		}
	}
	/**
	 * Created on the main thread with no looper argument, so messages from the request thread run
	 * here on the UI thread.
	 */
	Handler hand = new Handler(){
		public void handleMessage(Message msg) {
			dismissPd();
			// The progress indicator is dismissed first, so leaving the screen mid-request does
			// not leave it showing; no dialog or notice is shown on a finishing activity.
			if(isFinishing()){
				return;
			}
			if(msg.what==1){
				View view = LayoutInflater.from(MyXilieClassActivity.this).inflate(R.layout.vipclass_dialog, null);
				String con = "提交成功，请耐心等待，我们会及时联系您";
				// The success layout is inflated fresh for each successful reply and passed to
				// initvipclass with the confirmation text.
				initvipclass(view, con);
			}else{
				Tools.showInfo(MyXilieClassActivity.this, "提交失败，请重新提交");
			}
		};
	};
	/**
	 * Shows the success dialog and wires its button so that pressing it while the dialog is
	 * visible closes this screen. The dialog is built once and reused on later calls.
	 */
	private void initvipclass(View view,String content) {
		if(dialog==null){
			dialog = new AlertDialog.Builder(this).setView(view).create();
		}
		dialog.show();
		Button submit = (Button)view.findViewById(R.id.vipclass_submit);
		TextView tvcon = (TextView)view.findViewById(R.id.vipclass_content);
		tvcon.setText(content);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog.isShowing()){
					finish();
				}
			}
		});
	}
}
