/*
 * Hosts two tabs in one container: a question list and a parent group. The radio group calls
 * selectedTab, which hides every existing fragment, then adds or shows the chosen one and records
 * it in currentFragment. The right menu button acts on that current tab, and results of the
 * activity it starts are passed to the question fragment.
 */
package com.callerex.stusys.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsFragmentActivity;

/** 联系页面 */
public class ContactActivity extends AbsFragmentActivity
{
	FragmentManager fManager;
	Fragment fragmentQues, fragmentPF;
	/** 当前fragment */
	Fragment currentFragment;

	/** 切换问题栏目 */
	RadioGroup rg;

	/** 右侧图标 */
	ImageView ivRightMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);

		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("联系");

		fManager = getSupportFragmentManager();
		// Looking the fragments up by tag picks up instances the manager already holds, so
		// selectedTab shows them instead of adding duplicates into the container.
		fragmentQues = fManager.findFragmentByTag("ques");
		fragmentPF = fManager.findFragmentByTag("pf");

		rg = (RadioGroup) findViewById(R.id.rg);
		ivRightMenu = (ImageView) findViewById(R.id.btnRightMenu);
		ivRightMenu.setVisibility(View.VISIBLE);

		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
				{
					case R.id.rbLeft:
						selectedTab(0);
						ivRightMenu.setImageResource(R.drawable.ask_icon_selector);
						break;
					case R.id.rbRight:
						selectedTab(1);
						ivRightMenu.setImageResource(R.drawable.parent_right_menu_selector);
						break;
				}
			}
		});
		// Selecting the first tab here guarantees fragmentQues exists before onActivityResult
		// forwards to it.
		selectedTab(0);
		ivRightMenu.setImageResource(R.drawable.ask_icon_selector);
	}

	public void doClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btnBack:
				finish();
				break;
			case R.id.btnRightMenu:
				// On the question tab the button opens its popup; on the parent tab it starts
				// CreateTopicActivity with request code 0.
				if (currentFragment instanceof QuestionFragment)
					((QuestionFragment) currentFragment).showPop();
				else
				{
					Intent intent = new Intent(this, CreateTopicActivity.class);
					startActivityForResult(intent, 0);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		fragmentQues.onActivityResult(requestCode, resultCode, data);
	}

	private void selectedTab(int index)
	{
		FragmentTransaction ft = fManager.beginTransaction();

		// Hiding both first keeps only the chosen fragment visible; for index 1 with both already
		// added, the transaction hides the question fragment and shows the parent one.
		hideFragments(ft);
		switch (index)
		{
			case 0:// 提问
				if (fragmentQues == null)
				{
					fragmentQues = new QuestionFragment();
					ft.add(R.id.container, fragmentQues, "ques");
				}
				else
				{
					ft.show(fragmentQues);
				}
				currentFragment = fragmentQues;
				break;
			case 1:// 家长
				if (fragmentPF == null)
				{
					fragmentPF = new ParentGroupFragment();
					ft.add(R.id.container, fragmentPF, "pf");
				}
				else
				{
					ft.show(fragmentPF);
				}
				currentFragment = fragmentPF;
				break;
			}
		ft.commit();
	}

	private void hideFragments(FragmentTransaction transaction)
	{
		if (fragmentQues != null)
		{
			transaction.hide(fragmentQues);
		}
		if (fragmentPF != null)
		{
			transaction.hide(fragmentPF);
		}
	}
}
