/*
 * Shows a series-class detail screen with two tabs, loading its introduction and its lesson
 * schedule through two GET requests keyed by the class id from the intent. Each response fills
 * static fields (gylist, aclass, aplist) and then calls onResume on the matching fragment, but
 * only if that fragment is the visible one. The radio group switches tabs by hiding both fragments
 * and then adding or showing one. The introduction response also decides whether the sign-up
 * button is visible and whether its label marks the class as full.
 */
package com.callerex.stusys.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsFragmentActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.entity.XilieClassApEntity;
import com.callerex.stusys.entity.XilieClassApplyClass;
import com.callerex.stusys.entity.XilieClassGaiYao;
import com.callerex.stusys.entity.XilieClassJsEntity;
import com.callerex.stusys.entity.XilieClassLessons;
import com.callerex.stusys.ui.fragments.XilieXqApFragment;
import com.callerex.stusys.ui.fragments.XilieXqJsFragment;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class XilieXqActivity extends AbsFragmentActivity {

	RadioGroup rgp;
	/**
	 * Tab currently shown, set by selectTab; the response handlers check it so only the visible
	 * fragment is refreshed.
	 */
	Fragment frag;
	TextView tv;
	FragmentManager manager;
	XilieXqJsFragment js;
	XilieXqApFragment ap;
	ImageView btnback;
	Button bmbtn;
	String classId;
	String price;
	boolean isbuy;

	/**
	 * Replaced by the introduction response; initBtn parses its limited and application counts.
	 */
	public static XilieClassApplyClass aclass;

	public static List<XilieClassGaiYao> gylist;
	public static List<XilieClassLessons> aplist;
	String titleName;
	View v1, v2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiliexqclass_activity);
		classId = getIntent().getStringExtra("xlclassid");
		titleName = getIntent().getStringExtra("title_name");
		manager = this.getSupportFragmentManager();
		initview();
		price = getIntent().getStringExtra("xlclassprice");
		// Checking the left button fires the listener set in initview, which adds the intro
		// fragment, so manager must already be assigned here.
		rgp.check(R.id.xiliexq_rbLeft);
		gylist = new ArrayList<XilieClassGaiYao>();
		aplist = new ArrayList<XilieClassLessons>();
		aclass = new XilieClassApplyClass();
		v1.setBackgroundResource(R.color.backg_1);
		new HttpConnectionUtils(new AbsHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				// Runs for every outcome, so a failed request still hides the progress dialog.
				dismissPd();
				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
					String json = (String) msg.obj;
					if (Tools.isNull(json))
						return;
					try {
						Gson gson = new Gson();
						XilieClassJsEntity jse = gson.fromJson(json,
								XilieClassJsEntity.class);
						if (jse.getResultType() == 1) {

							gylist.clear();
							// Swaps in the parsed list object, unlike aplist below, which keeps
							// its object and refills it with addAll.
							gylist = jse.getData().getIntros();
							aclass = jse.getData().getClass1();
							isbuy = jse.getData().isIs_buy();
							System.out.println(isbuy);
							// The sign-up button is shown only to users who have not bought the
							// class.
							if (!isbuy) {
								bmbtn.setVisibility(View.VISIBLE);
							} else {
								bmbtn.setVisibility(View.GONE);
							}
							if (frag instanceof XilieXqJsFragment) {
								js.onResume();
							}
							// Relies on aclass having just been replaced; a non-numeric count
							// makes parseInt throw, and the catch below logs it.
							initBtn();

						} else {
							Tools.showInfo(XilieXqActivity.this, "获取失败");
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		})
				.get("http://www.school.example/App/index/class_intro?id="
						+ classId + "&token=");
		showPd(null);

		new HttpConnectionUtils(new AbsHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				dismissPd();
				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
					String json = (String) msg.obj;
					if (Tools.isNull(json))
						return;
					try {
					Gson gson = new Gson();
					XilieClassApEntity jse = gson.fromJson(json,
							XilieClassApEntity.class);
					if (jse.getResultType() == 1) {
						aplist.clear();
						aplist.addAll(jse.getData().getLessons());
					} else if (jse.getResultType() != 1) {
						Tools.showInfo(XilieXqActivity.this, jse.getMessage());
					}
					if (frag instanceof XilieXqApFragment) {
						ap.onResume();
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		})
				.get("http://www.school.example/App/index/class_lessons?id="
						+ classId + "&token=");

		bmbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Binds views and sets the tab listener; it runs before the first tab is selected in onCreate.
	 */
	private void initview() {
		tv = (TextView) this.findViewById(R.id.tvTitle1);
		v1 = this.findViewById(R.id.yanse);
		v2 = this.findViewById(R.id.yanse1);
		tv.setText(titleName);
		btnback = (ImageView) this.findViewById(R.id.btnBack);
		btnback.setVisibility(View.VISIBLE);
		rgp = (RadioGroup) this.findViewById(R.id.xiliexq_group);
		bmbtn = (Button) this.findViewById(R.id.atonceBaoming);
		rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// v1 and v2 act as tab indicators: the selected side gets backg_1 and the other
				// side turns white.
				switch (checkedId) {
				case R.id.xiliexq_rbLeft:
					selectTab(0);
					v1.setBackgroundResource(R.color.backg_1);
					v2.setBackgroundResource(R.color.white);
					break;
				case R.id.xiliexq_rbRight:
					selectTab(1);
					v1.setBackgroundResource(R.color.white);
					v2.setBackgroundResource(R.color.backg_1);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Fragments are created once and then only hidden or shown, so switching tabs keeps their
	 * state; any other index leaves both hidden and frag unchanged.
	 */
	private void selectTab(int tab) {

		FragmentTransaction ft = manager.beginTransaction();

		hideFragments(ft);

		switch (tab) {
		case 0:
			if (js == null) {
				js = new XilieXqJsFragment();
				ft.add(R.id.race_content, js);
			} else {
				ft.show(js);
			}
			frag = js;
			break;
		case 1:
			if (ap == null) {
				ap = new XilieXqApFragment();
				ft.add(R.id.race_content, ap);
			} else {
				ft.show(ap);
			}
			frag = ap;
			break;
		default:
			break;
		}
		ft.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (js != null) {
			transaction.hide(js);
		}
		if (ap != null) {
			transaction.hide(ap);
		}
	}

	/**
	 * Only the back image is handled; every other id is ignored.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		}
	}

	/**
	 * Example: a limit of 30 with 30 applications changes the label, while a limit of 0 never
	 * does, because 0 means no limit is checked.
	 */
	private void initBtn() {
		int limitedNum = Integer.parseInt(aclass.getLimited_num());
		int applicationNum = Integer.parseInt(aclass.getApplication_num());
		// Class is full: registration has ended
		if (limitedNum > 0 && (limitedNum == applicationNum))
			bmbtn.setText("报名结束");
	}
}
