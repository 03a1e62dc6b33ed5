/*
 * Feedback screen: onCreate inflates the suggestion layout and sets the title, and doClick closes
 * it on the back button and ignores any other clicked view.
 */
package com.callerex.stusys.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;

/**
 * 意见反馈
 */
public class SuggestionActivity extends AbsActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestion);

		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("意见反馈");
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
