/*
 * Changes the password of the account whose phone number arrives in the "phonenumber" extra. On
 * submit, both fields must be non-empty and equal; the username and the hashed first field are
 * then sent with putWithSign and a progress dialog is shown. The handler dismisses the dialog,
 * reports the server's ResultType and closes the screen.
 */
package com.callerex.stusys.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.SecurityUtil;
import com.callerex.stusys.utils.Tools;
import com.callerex.stusys.view.ProgressDialogGS;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends AbsActivity
{
	String uName;
	EditText etPwd,etPwd1;
	ProgressDialogGS pd;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.change_pwd);
		
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("修改密码");
		
		etPwd = (EditText) findViewById(R.id.etPwd);
		etPwd1 = (EditText) findViewById(R.id.etPwd1);
		uName = getIntent().getStringExtra("phonenumber");
	}
	
	public void doClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btnSubmit:
				// Equality compares the raw text, while the value hashed below is the trimmed text
				// of the first field.
				if (!Tools.isNull(etPwd.getText().toString())&&!Tools.isNull(etPwd1.getText().toString())&&etPwd.getText().toString().equals(etPwd1.getText().toString()))
				{
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					
					NameValuePair np = new BasicNameValuePair("sUsername", uName);
					list.add(np);
					NameValuePair np1 = new BasicNameValuePair("sPassword", SecurityUtil.encodeByMD5(etPwd.getText().toString().trim()));
					list.add(np1);
					HttpConnectionUtils loadUtil = new HttpConnectionUtils(new AbsHandler(this)
					{
						@Override
						public void handleMessage(Message msg)
						{
							super.handleMessage(msg);
							
							// The dialog may already be gone, since onPause dismisses it when the
							// user leaves before the reply arrives.
							if(pd!=null&&pd.isShowing())
							{
								pd.dismiss();
							}
							String str=(String) msg.obj;
							try {
								JSONObject jsObject=new JSONObject(str);
								// ResultType 0 counts as success; the screen closes for any parsed
								// reply, but stays open when the body is not valid JSON.
								if(jsObject.getInt("ResultType")==0)
								{
									Tools.showInfo(ChangePwdActivity.this, "修改成功");
								}else {
									Tools.showInfo(ChangePwdActivity.this, "修改失败");
								}
								finish();
							} catch (JSONException e) {
								Tools.showInfo(ChangePwdActivity.this, "修改失败");
							}
						}
					});
					loadUtil.putWithSign("http://vipapi.school.example/api/Account/PutPassword", list);
					// The dialog is created after the request is started, which is why the handler
					// checks pd for null before dismissing.
					pd=new ProgressDialogGS(this);
					pd.show();
				}
				else {
					Tools.showInfo(this, "两次输入密码不一致或者为空");
				}
			break;
			case R.id.btnBack:
				finish();
				break;
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if(pd!=null&&pd.isShowing())
		{
			pd.dismiss();
		}
	}
}
