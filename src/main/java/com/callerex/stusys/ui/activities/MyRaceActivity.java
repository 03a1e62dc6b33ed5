/*
 * Switches between two fragments in race_content with a radio group. onCreate loads the stored
 * student, gets the fragment manager and wires the listener in initview. It then checks
 * race_rbRight, which fires the listener and shows the RaseInfoFragment tab first. selectedTab
 * creates each fragment the first time its tab is chosen, then only hides and shows it, so each
 * keeps its view state between switches.
 */
package com.callerex.stusys.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsFragmentActivity;
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.ui.fragments.RaseInfoFragment;
import com.callerex.stusys.ui.fragments.RaseSchoolFragment;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.view.PopupWindowGS;

/**
 * 升学推优
 */
public class MyRaceActivity extends AbsFragmentActivity
{

	RadioGroup racegroup;
	PopupWindowGS pwAsk;
	private Student stu;
	 FragmentManager fmanager;
	 Fragment fragment;
	 RaseSchoolFragment schoolFragment;
	 RaseInfoFragment info;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_race);
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		fmanager = getSupportFragmentManager();
		initview();
		// Must come after initview has set the listener; otherwise no fragment would be added on
		// start.
		racegroup.check(R.id.race_rbRight);
	}


	/**
	 * 切换到指定标签
	 */
	private void selectedTab(int i){
		// 开启一个Fragment事务
		FragmentTransaction ft = fmanager.beginTransaction();
		// 隐藏所有Fragment
		hideFragments(ft);
		// Tab 0 is the school fragment and tab 1 the info fragment. Any other value commits a
		// transaction that only hides.
		switch (i) {
		case 0:
			if (schoolFragment == null) {
				schoolFragment = new RaseSchoolFragment();
				ft.add(R.id.race_content,
						schoolFragment);
			} else {
				ft.show(schoolFragment);
			}
			// Records the visible fragment; the shown code never reads it.
			fragment = schoolFragment;
			break;
		case 1:
			if (info == null) {
				info = new RaseInfoFragment();
				ft.add(R.id.race_content, info);
			} else {
				ft.show(info);
			}
			fragment = info;
			break;
		}
		ft.commit();
	}

	private void initview()
	{

		((TextView)findViewById(R.id.tvTitle)).setText("升学推优");
		racegroup = (RadioGroup) findViewById(R.id.race_group);
		pwAsk = new PopupWindowGS(this, R.layout.ask_popup);
		racegroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId) {
				case R.id.race_rbLeft:
					selectedTab(0);
					break;
				case R.id.race_rbRight:
					selectedTab(1);
					break;
				}
			}
		});
	}


	// 将所有的Fragment都置为隐藏状态。
	private void hideFragments(FragmentTransaction transaction) {
		if (schoolFragment != null ) {
			transaction.hide(schoolFragment);
		}
		if (info != null) {
			transaction.hide(info);
		}

	}
	public void doClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnBack:// 返回按钮监听响应
			// Closes the popup before finishing the activity.
			if (pwAsk.isShowing() && pwAsk != null)
			{
				pwAsk.dismiss();
			}
			finish();
			break;
		}
	}

}
