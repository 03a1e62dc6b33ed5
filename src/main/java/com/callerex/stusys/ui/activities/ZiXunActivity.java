/*
 * Shows a web page that is either a class detail page or a chat consultation, depending on whether
 * a user id came with the intent. With an id, a right-side text action opens MyXilieClassActivity
 * with the same extras; without one, that action is hidden and leaving needs a confirmation
 * dialog. A progress dialog shown before loading is closed when the custom client reports that the
 * page has finished.
 */
package com.callerex.stusys.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.utils.LogUtil;
import com.callerex.stusys.utils.Tools;
import com.callerex.stusys.view.ProgressDialogGS;

public class ZiXunActivity extends AbsActivity {

	TextView tv;
	String classname;
	String id;
	String url;
	/**
	 * Created lazily on the first showPd and then reused.
	 */
	public ProgressDialogGS pdgs;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zi_xun);
		webview = (WebView) findViewById(R.id.webview);
		tv = (TextView) this.findViewById(R.id.righttvTitle);
		id = this.getIntent().getStringExtra("user_id");
		classname = this.getIntent().getStringExtra("user_class");
		// The presence of the user id alone picks the detail mode or the consultation mode.
		if (!Tools.isNull(id)) {
			((TextView) findViewById(R.id.tvTitle1)).setText("课程详情");
			tv.setText("报名");
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(ZiXunActivity.this,
							MyXilieClassActivity.class);
					it.putExtra("user_class", classname);
					it.putExtra("user_id", id);
					startActivity(it);
				}
			});
			url = "http://www.school.example/mobile/index/classes_detail/id/" + id;
		} else {
			((TextView) findViewById(R.id.tvTitle1)).setText("咨询");
			tv.setVisibility(View.GONE);
			url = "http://chat.looyu.com/chat/chat/p.do?c=YOUR_COMPANY_ID&f=YOUR_FORM_ID&n=YOUR_CHANNEL_NAME";
		}
		// Closed in onPageFinished of the client below.
		showPd(null);
		WebSettings webSettings = webview.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		// 设置可以访问文件
		webSettings.setAllowFileAccess(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setBuiltInZoomControls(true);
		webview.loadUrl(url);
		// The client keeps link navigation inside this view and closes the progress dialog.
		webview.setWebViewClient(new webViewClient());
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			// Same rule as the hardware back key: detail mode closes at once, while consultation
			// mode asks first.
			if (!Tools.isNull(id)) {
				webview.destroy();
				this.finish();
			} else {
				dialog();
			}
			break;
		}
	}

	/**
	 * Confirm destroys the web view and finishes the activity; cancel only closes the dialog.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("你将会离开这次咨询?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				webview.destroy(); // 销毁Webview
				ZiXunActivity.this.finish();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private class webViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads the link in this same view; returning true tells WebView the app has handled
			// it.
			view.loadUrl(url);
			return true; // 返回true
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			dismissPd();
			super.onPageFinished(view, url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press reacts, since held-key repeats are ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if (!Tools.isNull(id)) {
				this.finish();
				webview.destroy();
			} else {
				dialog();
			}
		}
		// Returns false for every key, so the event is never reported as consumed.
		return false;
	}

	@Override
	protected void onDestroy() {
		// Runs on every exit path, including ones started by the system.
		webview.destroy();
		super.onDestroy();
	}
	@Override
	public void showPd(String msg) {
		if (pdgs == null) {
			pdgs = new ProgressDialogGS(this);
			
		}
		// A null or empty message keeps the dialog's current text.
		if (!Tools.isNull(msg))
			pdgs.setMessage(msg);
		pdgs.show();
		LogUtil.i("PDGS.show");
	}

	
	@Override
	public void dismissPd() {
		// Does nothing if the dialog was never created or is already hidden.
		if (pdgs == null)
			return;
		if (pdgs.isShowing()) {
			pdgs.dismiss();
			LogUtil.i("PDGS.dismiss");
		}
	}
}
