/*
 * Displays the assessment report layout under a fixed title, with no data of its own; doClick
 * finishes the activity only when the tapped view has the back button's id.
 */
package com.callerex.stusys.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;

/**
 * 在线测评-评测报告
 */
public class OnlineTestResultActivity extends AbsActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_test_result);
		((TextView)findViewById(R.id.tvTitle)).setText("测评报告");
	}	
	
	public void  doClick(View v) {
		switch(v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}
}
