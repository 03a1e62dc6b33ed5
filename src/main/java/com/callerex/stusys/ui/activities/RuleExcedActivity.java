/*
 * Static screen showing the bean earning and exchange rules: onCreate inflates the layout and
 * fills in the title and two rule texts, and doClick closes the screen.
 */
package com.callerex.stusys.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;

/**
 * 高豆赚取及兑换规则
 */
public class RuleExcedActivity extends AbsActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ruleexced_activity);

		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("兑换规则");
		((TextView) findViewById(R.id.ruleex_content)).setText("每日在首页签到即可获得高豆。");
		((TextView) findViewById(R.id.ruleex_content_1)).setText("兑换奖品后，请在兑换提示的期限内到校区前台领取。");
	}

	public void doClick(View view)
	{
		// Only btnBack is handled; a click on a view with any other id falls through and does
		// nothing.
		switch (view.getId())
		{
			case R.id.btnBack:
				finish();
				break;
		}
	}
}
