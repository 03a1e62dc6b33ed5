/*
 * Builds the "me" screen: it sets the title bar text, and doClick maps the id of each tapped view
 * to the screen it starts, or closes this screen for the back button.
 */
package com.callerex.stusys.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;

/**
 * 
 *  根据原型绘制“我”页面，用来显示一些基本的关于个人的信息的操作
 *
 */
public class MyActivity extends AbsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my);
		
		((TextView)findViewById(R.id.tvTitle)).setText("我");
	}
	
	/**
	 * 触发点击事件的地方，根据不同的点击项进入不同的界面
	 * @param v 点击的View
	 */
	public void doClick(View v){
		// Ids not listed here do nothing. The ivMyTeacher item starts TextExamActivity. Each case
		// starts a new screen and leaves this one on the back stack, except btnBack, which
		// finishes it.
		switch(v.getId()){
		case R.id.ivMyInfo:
			startActivity(new Intent(this, MyInfoActivity.class));
			break;
		case R.id.ivMyClassList:
			startActivity(new Intent(this, MyClassListActivity.class));
			break;
		case R.id.ivMyClassPlan:
			startActivity(new Intent(this, MyClassPlanActivity.class));
			break;
		case R.id.ivMyTeacher:
			Intent intent=new Intent(this, TextExamActivity.class);
			startActivity(intent);
			break;
		case R.id.ivMyAccount:
			startActivity(new Intent(this, MyAccountActivity.class));
			break;
		case R.id.ivMySuggestion:
			startActivity(new Intent(this, SuggestionActivity.class));
			break;
		case R.id.btnBack:
			finish();
			break;
		}
	}
}
