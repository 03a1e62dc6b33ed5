/*
 * Shows one course's details, fetched from the server using the html_url of the AppendData
 * received under "id". It also offers buttons to sign up or to open the inquiry screen. onCreate
 * wires the buttons, reads cdata, then starts the request with an AbsHandler callback and shows a
 * progress indicator. The callback dismisses that indicator first. When ResultType is 1, Gson
 * parses the reply into VipXqVo, and its AppendData fills the grade, subject, title and HTML
 * content views. The sign-up button passes the same cdata to VipClassApplyActivity under "dataid",
 * which hands it back under "id".
 */
package com.callerex.stusys.ui.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.AppendData;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.entity.VipXqAppVo;
import com.callerex.stusys.entity.VipXqVo;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.Tools;
import com.google.gson.Gson;

public class VipClassinfoActivity extends AbsActivity {
	private WebView webview;
	Button referbtn;// 在线咨询

	Button btn;
	Dialog dialog1;
	private AppendData cdata;
	private Student stu;
	TextView tvclass;
	TextView tvsubject;
	TextView title;
	WebView content;
	/**
	 * Set only from a reply whose ResultType is 1; stays null until then.
	 */
	private VipXqAppVo appdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vipinfo_activity);
		initview();
		btn.setOnClickListener(new View.OnClickListener() {
			// 点击报名 跳转到报名
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VipClassinfoActivity.this,
						VipClassApplyActivity.class);
				// Sent under "dataid", the key the sign-up screen reads.
				intent.putExtra("dataid", cdata);
				VipClassinfoActivity.this.startActivity(intent);
			}
		});

		referbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(VipClassinfoActivity.this,
						ZiXunActivity.class));
			}
		});
		// 获取serlize
		cdata = (AppendData) getIntent().getSerializableExtra("id");
		// 真实网络访问数据
		new HttpConnectionUtils(new AbsHandler(this) {
			@Override
			@SuppressLint("NewApi")
			public void handleMessage(Message msg) {
				// The progress indicator is hidden before the result is checked, so a failed
				// request also clears it.
				dismissPd();
				// Fields are filled only when the message is DID_SUCCEED, the body is not empty and
				// ResultType is 1; otherwise they keep their layout values.
				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
					// 添加数据
					String str = (String) msg.obj;
					if (!Tools.isNull(str)) {
						Gson gson = new Gson();
						// Gson maps the reply's JSON keys onto VipXqVo; ResultType and AppendData
						// come only from that mapping.
						VipXqVo xqdata = gson.fromJson(str, VipXqVo.class);
						if (xqdata.getResultType() == 1) {
							appdata = xqdata.getAppendData();
							tvclass.setText(appdata.getGrade_caption());
							tvsubject.setText(appdata.getSubject_caption());
							title.setText(appdata.getTitle());
							// loadData takes the HTML string itself; the charset in the MIME type
							// and the default encoding both make the WebView decode it as UTF-8.
							content.getSettings().setDefaultTextEncodingName(
									"UTF-8");
							content.loadData(appdata.getContent(),
									"text/html; charset=UTF-8", null);
						}
					}
				}
			}
		}).get("https://www.tutoring.example" + cdata.getHtml_url());
		// This call comes after get; dismissPd in the handler hides it again.
		showPd(null);
	}

	private void initview() {
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("课程详情");
		btn = (Button) findViewById(R.id.vipinfo_baoming);
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		referbtn = (Button) findViewById(R.id.vipinfo_refer);

		tvclass = (TextView) findViewById(R.id.vipinfo_classname);
		tvsubject = (TextView) findViewById(R.id.vipinfo_subject);
		title = (TextView) findViewById(R.id.vipclass_title);
		// content is a WebView filled through loadData, not a TextView.
		content = (WebView) findViewById(R.id.vipclass_content);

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

	private void initdiyibu(View view) {
		if (dialog1 == null)
			dialog1 = new AlertDialog.Builder(this).setView(view).create();
		dialog1.show();
		webview = (WebView) view.findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webview.loadUrl("http://chat.looyu.com/chat/chat/p.do?c=YOUR_COMPANY_ID&f=YOUR_FORM_ID&n=YOUR_CHANNEL_ID");
		webview.setWebViewClient(new webViewClient());
		Button submit1 = (Button) view.findViewById(R.id.rise_diyi_submit);
		Button qx1 = (Button) view.findViewById(R.id.rise_diyi_qx);
		final EditText stuname2 = (EditText) view
				.findViewById(R.id.huodong_stuname);
		final EditText stutel = (EditText) view
				.findViewById(R.id.huodong_stutel);
		stuname2.setText(stu.getsStudentName());
		stutel.setText(stu.getsParents1Phone());

		submit1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog1.isShowing()) {
					String sname = stuname2.getText().toString();
					String stel = stutel.getText().toString();
					Tools.showInfo(VipClassinfoActivity.this, sname + "   " + stel);
					dialog1.dismiss();
				}
			}
		});
		qx1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog1.isShowing()) {
					dialog1.dismiss();
				}
			}
		});
	}

	private class webViewClient extends WebViewClient {
		// 所有链接都在当前 WebView 中打开
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
