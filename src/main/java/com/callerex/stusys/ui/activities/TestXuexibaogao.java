/*
 * Sets the test_xuexibaogao layout as its content and does no other setup in onCreate.
 */
package com.callerex.stusys.ui.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;

public class TestXuexibaogao extends AbsActivity {
	
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_xuexibaogao);
	}
}
