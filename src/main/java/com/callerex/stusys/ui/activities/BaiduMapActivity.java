/*
 * Shows a route page: the HTML string passed in the "map" intent extra is rendered in a WebView,
 * and the back button closes the screen.
 */
package com.callerex.stusys.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;

/**
 * 百度地图
 *
 */
public class BaiduMapActivity extends AbsActivity {

	WebView wv;
	private String map;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_map);
		
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("线路");
		wv = (WebView) findViewById(R.id.bmapView);
		// Null if the starting intent carries no "map" extra; setData hands this value straight to
		// loadData.
		map=getIntent().getStringExtra("map");
		setData();
	}
	
	
	private void setData() {
		
		wv.getSettings().setDefaultTextEncodingName("UTF-8");
		
		wv.loadData(map, "text/html; charset=UTF-8", null);
	}


	public void doClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btnBack:
				finish();
				break;
		}
	}

}
