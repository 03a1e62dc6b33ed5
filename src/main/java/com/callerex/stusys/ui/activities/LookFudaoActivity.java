/*
 * Shows one result either as an image or as a web page, taken from the "url" and "url1" intent
 * extras. Each extra is prefixed with the web host when non-empty. url takes precedence: if set,
 * the ImageView loads it through ImageLoader and the WebView is hidden. Only when url is empty is
 * url1 loaded in the WebView, with JavaScript, file access and zoom enabled. doClick passes the
 * same choice to KnowActivity, and onKeyDown lets back walk the WebView's history before closing.
 */
package com.callerex.stusys.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LookFudaoActivity extends AbsActivity {
	String url;
	String url1;
	String allstr;
	ImageView img;
	WebView webview;
	
	ListView lView;
	List<MyLookfdvo> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookfudao_activity);
		
		// The extras are relative paths; only non-empty ones are prefixed, so the Tools.isNull
		// checks below still see empty values as empty.
		url=getIntent().getStringExtra("url");
		url1=getIntent().getStringExtra("url1");
		if (!Tools.isNull(url)) {
			url="http://web.school.example"+url;
		}
		if (!Tools.isNull(url1)) {
			url1="http://web.school.example"+url1;
		}
		System.out.println(url);
		initview();
		/*
		 * 当两个链接都不为空时，访问url第一个链接，当第一个链接为空时，才访问第二个链接
		 */
		img=(ImageView) findViewById(R.id.img);
		webview=(WebView) findViewById(R.id.web);
		// Example: with url "/a.png" and url1 "/b.html" both set, only the image is shown and the
		// WebView never loads.
		if (!Tools.isNull(url)) {
			img.setVisibility(View.VISIBLE);
			webview.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(url, img);
		}else if (!Tools.isNull(url1)) {
			img.setVisibility(View.GONE);
			webview.setVisibility(View.VISIBLE);
			// WebView settings and the client are applied only in this branch.
			WebSettings websettings=webview.getSettings();
			websettings.setJavaScriptEnabled(true);
			websettings.setAllowFileAccess(true);
			websettings.setBuiltInZoomControls(true);
			webview.loadUrl(url1);
			// The client is attached after loadUrl; its override keeps links inside this WebView.
			webview.setWebViewClient(new webViewClient());
		}
		
	}

	private void initview(){
		((TextView) findViewById(R.id.tvTitle1)).setText("我的测辅");
		findViewById(R.id.righttvTitle).setVisibility(View.GONE);
	}
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.tc_lookingdp:
			Intent intent=new Intent(this,KnowActivity.class);
			// Uses the same precedence as onCreate: sends either allstr or allstr1, or neither
			// when both are empty.
			if (!Tools.isNull(url)) {
				intent.putExtra("allstr", url);
			}else if (!Tools.isNull(url1)) {
				intent.putExtra("allstr1", url1);
			}
			startActivity(intent);
			break;
		case R.id.btnBack:
			finish();
			break;
		}
	}
	private void initdata(){
		list.add(new MyLookfdvo( "第一节课:王小明同学","二元一次方程方程组,函数,三角函数",4));
		list.add(new MyLookfdvo( "第二节课:王小明同学","二元一次方程方程组,函数,三角函数",5));
		list.add(new MyLookfdvo( "第三节课:王小明同学","二元一次方程方程组,函数,三角函数",3));
		list.add(new MyLookfdvo( "第四节课:王小明同学","二元一次方程方程组,函数,三角函数",4));
		list.add(new MyLookfdvo( "第五节课:王小明同学","二元一次方程方程组,函数,三角函数",3));
	}
	/**
	 * isEnabled returns false, so rows cannot be selected; each row shows the title, the znd text
	 * and the sing rating from list.
	 */
	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A holder is built only for a new row, then read back from the tag for both new and
			// recycled rows.
			if (view==null) {
				Head head=new Head();
				view=LayoutInflater.from(LookFudaoActivity.this).inflate(R.layout.lookfudao_item, null);
				head.bar=(RatingBar) view.findViewById(R.id.lookdudao_rating);
				head.ftitle=(TextView) view.findViewById(R.id.lfitem_fristclass);
				head.znd=(TextView)view.findViewById(R.id.lookfudao_znd);
				view.setTag(head);
			}
			Head head=(Head)view.getTag();
			head.ftitle.setText(list.get(position).getTitle());
			head.znd.setText(list.get(position).getZnd());
			head.bar.setRating(list.get(position).getSing());
			return view;
		}
		class Head{
			TextView ftitle;
			TextView znd;
			RatingBar bar;
		}
	}
	/**
	 * Holds a title, the znd text and an integer sing value that the adapter passes to the rating
	 * bar.
	 */
	public class MyLookfdvo{
		private String title;

		private String znd;
		private int sing;
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getZnd() {
			return znd;
		}
		public void setZnd(String znd) {
			this.znd = znd;
		}
		public int getSing() {
			return sing;
		}
		public void setSing(int sing) {
			this.sing = sing;
		}
		public MyLookfdvo(String title, String znd,int sing) {
			super();
			this.title = title;
			this.znd = znd;
			this.sing = sing;
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps back through the WebView history; with no history left, it finishes the
		// activity. Returning false also lets the default back handling run. The WebView is looked
		// up in both branches, so this check works when the image is shown too.
		if (keyCode==KeyEvent.KEYCODE_BACK&&webview.canGoBack()) {
			webview.goBack();
			return true;
		}else {
			if (keyCode==KeyEvent.KEYCODE_BACK) finish();
			return false;
		}
	}
	/**
	 * Loading each URL itself and returning true keeps every followed link inside this WebView.
	 */
	private class webViewClient extends WebViewClient{
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
