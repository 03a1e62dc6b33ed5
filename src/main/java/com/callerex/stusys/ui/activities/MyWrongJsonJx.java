/*
 * Shows the analysis and answer HTML of one wrong question, received as the Serializable
 * "mywrongcontent" extra, in two WebViews. initview must run before setwbeview because it assigns
 * both WebView fields, and doClick finishes on the back button.
 */
package com.callerex.stusys.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.entity.MyWrongDataQuestion;

public class MyWrongJsonJx extends AbsActivity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywrongjson_jxactivity);
		MyWrongDataQuestion datacontent = (MyWrongDataQuestion) getIntent().getSerializableExtra("mywrongcontent");
		initview();
		setwbeview(webAnalysis, datacontent.getAnalysis());
		setwbeview(webAnswer, datacontent.getAnswer_content());
	}
	private void initview(){
		((TextView)findViewById(R.id.tvTitle1)).setText("查看解析");
		webAnalysis = (WebView) findViewById(R.id.wrongjx);
		webAnswer = (WebView) findViewById(R.id.wronganswer);
		 ((TextView)findViewById(R.id.righttvTitle)).setVisibility(View.GONE);
	}
	/**
	 * Declares UTF-8 as both the default encoding and the MIME charset, matching the rows in
	 * MyWrongActivity.
	 */
	private void setwbeview(WebView content,String str){
		content.getSettings().setDefaultTextEncodingName("UTF-8");
		content.loadData(str, "text/html; charset=UTF-8", null);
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
	WebView webAnalysis;
	WebView webAnswer;
}
