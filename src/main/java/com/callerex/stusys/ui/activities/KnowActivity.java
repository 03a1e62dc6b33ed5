/*
 * Shows a tutoring-plan screen with either an image from the allstr extra or, when that is empty,
 * a web page from allstr1, above a list of entries. The list is built from fixed sample data in
 * initdata and drawn by MyAdapter, which picks one of two layouts per row depending on whether the
 * entry has items. The Back key steps back through the web view's history before closing the
 * activity.
 */
package com.callerex.stusys.ui.activities;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.utils.Tools;
import com.callerex.stusys.view.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class KnowActivity extends AbsActivity {

	MyListView mylv;
	/**
	 * A name paired with a result text; the adapter adds a bordered text view for each of the two
	 * that is non-null.
	 */
	public class MyList{
		public String getClassname() {
			return classname;
		}
		public void setClassname(String classname) {
			this.classname = classname;
		}
		public String getDui() {
			return dui;
		}
		public void setDui(String dui) {
			this.dui = dui;
		}
		public MyList(String classname, String dui) {
			super();
			this.classname = classname;
			this.dui = dui;
		}
		String classname;
		String dui;
		
	}
	/**
	 * One list row: time, title and its items. A row with no items is drawn with only its time.
	 */
	public class MyData{
		
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public List<MyList> getList() {
			return list;
		}
		public void setList(List<MyList> list) {
			this.list = list;
		}
		public int getSign() {
			return sign;
		}
		public void setSign(int sign) {
			this.sign = sign;
		}
		private String time;
		private String title;
		private List<MyList> list;
		private int sign;
		public MyData(String time, String title, List<MyList> list, int sign) {
			super();
			this.time = time;
			this.title = title;
			this.list = list;
			this.sign = sign;
		}
	}
	
	private ImageView img;
	WebView webview ;
	String imageUrl;
	String pageUrl;
	List<MyData> dList;
	List<MyList> mList;
	List<MyList> myLists;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.know_activity);
		imageUrl = getIntent().getStringExtra("allstr");
		pageUrl = getIntent().getStringExtra("allstr1");
		initview();
		// The image takes precedence, and the page URL is used only when no image URL was passed.
		// With neither, both views keep their layout visibility.
		if(!Tools.isNull(imageUrl)){
			img.setVisibility(View.VISIBLE);
			webview.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(imageUrl, img);
		}else if(!Tools.isNull(pageUrl)){
			img.setVisibility(View.GONE);
			webview.setVisibility(View.VISIBLE);
			WebSettings webSettings = webview.getSettings();
			// JavaScript is on for the loaded page, and file access is off.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccess(false);
			webSettings.setBuiltInZoomControls(true);        
			webview.loadUrl(pageUrl);    
			// Set after loadUrl; links clicked later open in this same view.
			webview.setWebViewClient(new webViewClient ());
		}
		if(dList==null){
			dList = new ArrayList<>();
		}
		// Both lists are created before initdata, which adds to them.
		mList = new  ArrayList<>();
		myLists = new ArrayList<>();
		if(dList.size()==0){
			initdata();
		}
		MyAdapter adapter = new MyAdapter();
		mylv.setAdapter(adapter);
	}
	private void initview() {
		((TextView) findViewById(R.id.tvTitle1)).setText("辅导方案");
		findViewById(R.id.righttvTitle).setVisibility(View.GONE);
		mylv = (MyListView) findViewById(R.id.know_lv);
		img = (ImageView) findViewById(R.id.img);
		webview = (WebView) findViewById(R.id.web1);
	}
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

	/**
	 * Three rows: one item, two items, and an empty list that takes the time-only layout.
	 */
	private void initdata() {
		mList.add(new MyList("等腰三角形", "正确率100%"));
		myLists.add(new MyList("等腰直角三角形", "正确率100%"));
		myLists.add(new MyList("等边三角形", "正确率100%"));
		dList.add(new MyData("2015-12-05", "三角形", mList, 1));
		dList.add(new MyData("2015-12-06","三角形", myLists, 1));
		dList.add(new MyData("2015-12-05", "", new ArrayList<KnowActivity.MyList>(), 0));
	}

	//按下返回键时, webview 有上一个页面则后退, 否则关闭当前界面
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back with web history goes back one page and returns true. Back otherwise closes the
			// activity, and that path and other keys return false. In image mode the web view has
			// no history, so Back closes.
			boolean handled = false;
			if(keyCode ==KeyEvent.KEYCODE_BACK && webview.canGoBack())  //canGoBack 返回  是否还有上一个页面
	        {
				webview.goBack(); //goBack 返回     go前进 - 后退 1 个页面
				handled=true;
	        }else if(keyCode ==KeyEvent.KEYCODE_BACK){
	        	finish();
	        }
			return handled;
		}
	
	/**
	 * Binds dList rows, caching each row's views in a Head tag so recycled rows skip findViewById.
	 */
	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() { 
			return dList.size();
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
		public View getView(int position, View cView, ViewGroup parent) {
			Head head = null;
			if(cView==null){
				head = new Head();
				cView = LayoutInflater.from(KnowActivity.this).inflate(R.layout.know_item, null); 
				head.tv = (TextView) cView.findViewById(R.id.know_time);
				head.tv1 = (TextView) cView.findViewById(R.id.know_titletime);
				head.tv2 = (TextView) cView.findViewById(R.id.know_zhengquelu);
				head.frist = (LinearLayout)cView.findViewById(R.id.know_wsuccee);
				head.second = (LinearLayout)cView.findViewById(R.id.know_ywsuccee);
				cView.setTag(head);
			}else{
				head=(Head) cView.getTag();
			}	
			// A non-empty list shows the detail layout with time, title and one bordered text per
			// non-null class name and result (a re-bound row first drops its old ones). An empty list
			// shows only the time.
			if(dList.get(position).getList().size()>0){
				head.frist.setVisibility(View.GONE);
				head.second.setVisibility(View.VISIBLE);
				head.tv1.setText(dList.get(position).getTime());
				head.tv2.setText(dList.get(position).getTitle());
				// Keeps the first two children and removes the rest. For example, a recycled row
				// holding six children drops four before this row's items are added.
				head.second.removeViews(2, head.second.getChildCount() - 2);
				for(int i =0;i<dList.get(position).getList().size();i++){
					System.out.println(dList.get(position).getList().size());
					// Each item adds up to two text views, so the second sample row gets four.
					if(dList.get(position).getList().get(i).getClassname()!=null){
						TextView tView = new TextView(KnowActivity.this);
						tView.setBackgroundResource(R.drawable.shape_edit_text_stroke);
						tView.setText(dList.get(position).getList().get(i).getClassname());
						head.second.addView(tView);
					}
					if(dList.get(position).getList().get(i).getDui()!=null){
						TextView tView = new TextView(KnowActivity.this);
						tView.setBackgroundResource(R.drawable.shape_edit_text_stroke);
						tView.setText(dList.get(position).getList().get(i).getDui());
						head.second.addView(tView);
					}
				}
			}else{
				head.second.setVisibility(View.GONE);
				head.frist.setVisibility(View.VISIBLE);
				head.tv.setText(dList.get(position).getTime());
			}
			
			return cView;
		}
		class Head{
			LinearLayout frist;
			LinearLayout second;
			TextView tv;
			TextView tv1;
			TextView tv2;
		}
	}
	
	/**
	 * Keeps every link inside this web view; returning true marks the navigation as handled here.
	 */
	private class webViewClient extends WebViewClient { 
        @Override 
        public boolean shouldOverrideUrlLoading(WebView view, String url) { 
            view.loadUrl(url);
            return true; 
        } 
    } 
}
