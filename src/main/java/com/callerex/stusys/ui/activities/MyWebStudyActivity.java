/*
 * Loads the page named by the intent's "url" extra into a WebView, showing a progress dialog until
 * a page finishes loading. onStart loads that URL again each time the activity becomes visible.
 * onStop, onDestroy and the back button replace the page with empty content. showPd and dismissPd
 * override the base class to use this activity's own ProgressDialogGS.
 */
package com.callerex.stusys.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.utils.LogUtil;
import com.callerex.stusys.utils.Tools;
import com.callerex.stusys.view.ProgressDialogGS;

public class MyWebStudyActivity extends AbsActivity {
	WebView web;
	public ProgressDialogGS progressDialog;
	String strurl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.studybaogao);
		((TextView)findViewById(R.id.tvTitle)).setText("课节报告");
		web = (WebView) findViewById(R.id.study_web);
		showPd(null);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true means link clicks inside the page are not loaded in this WebView.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Also runs when the blank page is loaded on stop or back; dismissPd checks
				// isShowing, so that repeat call is harmless.
				dismissPd();
				super.onPageFinished(view, url);
			}
		});
	}

	@Override
	protected void onStart() {
		// Runs on every start, so returning from the background reloads the page from the start.
		strurl = getIntent().getStringExtra("url");
			setData(strurl);
		web.setWebChromeClient(new WebChromeClient());
		web.getSettings().setJavaScriptEnabled(true);
		super.onStart();
		
	}

	private void setData(String url) {
	
		web.getSettings().setDefaultTextEncodingName("UTF-8");
		web.getSettings().setJavaScriptEnabled(true);
		web.loadUrl(url);
	}
	
	public void doClick(View v){
		switch (v.getId()) {
		case R.id.btnBack:
			web.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			finish();
			break;
		}
	}
	
	@Override
	protected void onStop() {
		// Loading empty content stops the current page while the activity is not visible.
		web.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		web.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		super.onDestroy();
	}
	
	@Override
	public void showPd(String msg) {
		if (progressDialog == null)
			progressDialog = new ProgressDialogGS(this);
		// A null or empty message keeps the dialog's existing text.
		if (!Tools.isNull(msg)) {
			progressDialog.setMessage(msg);
		}
		progressDialog.show();
		LogUtil.i("PDGS.show");
	}

	@Override
	public void dismissPd() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			LogUtil.i("PDGS.dismiss");
		}
	}
}
