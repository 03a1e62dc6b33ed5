/*
 * Shows a tabbed grid of exchange items and the student's balance fetched from the server, and
 * moves the user through three dialogs. onCreate loads the stored Student and builds the views and
 * dialogs in initview. It fills four in-memory item lists, shows the first tab, then sends a GET
 * request whose handler parses the JSON reply into mylist and writes the count into tView. The tab
 * clicks in viewon swap a fresh adapter onto the same GridView. Every item button opens dialog,
 * and doClick moves between dialog, dialog2 and dialog1 or closes them.
 */
package com.callerex.stusys.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.MyDhRoot;
import com.callerex.stusys.entity.MyGoldnum;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 高豆兑换Activity
 * **/
public class ExchangeActivity extends AbsActivity {

	/**
	 * tView holds the server-supplied amount; fivetView, tentView, tfView and moreView are the tab
	 * labels, paired in that order with the containers five, ten, fivteen and more.
	 */
	TextView tView, tview1, tView2, fivetView, tentView, tfView, moreView;
	LinearLayout five, ten, fivteen, more;
	GridView gfive;
	boolean bool = true;
	/**
	 * Each list backs one tab, in tab order, and each adapter class reads exactly one of them.
	 */
	List<MyEntity> list, list1, list2, list3;
	/**
	 * dialog is opened by every item button; doClick replaces it with dialog2, and replaces
	 * dialog2 with dialog1.
	 */
	Dialog dialog, dialog1, dialog2;
	Student stu;
	TextView dtv, dtv1, dtv2, dtv3, dtv4, dhm, dbm1;
	Button glook, gdianji;
	/**
	 * Filled only by the network handler; only its first element is ever displayed.
	 */
	List<MyGoldnum> mylist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_activity);
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		initview();
		// These fields are never set before this point, so on a new instance they are null; the
		// size check keeps initdata from adding the sample entries twice to a list that already
		// holds them.
		if (list == null) {
			list = new ArrayList<MyEntity>();
			list1 = new ArrayList<MyEntity>();
			list2 = new ArrayList<MyEntity>();
			list3 = new ArrayList<MyEntity>();
		}
		if (mylist == null) {
			mylist = new ArrayList<MyGoldnum>();
		}
		if (list.size() == 0) {
			initdata();
		}

		// Starts on the first tab: MyAdapter reads list, and putting the first tab's views first
		// in these calls gives them the selected styling.
		MyAdapter adapter = new MyAdapter();
		gfive.setAdapter(adapter);
		initTextview(fivetView, tentView, tfView, moreView);
		initlinear(five, ten, fivteen, more);
		new HttpConnectionUtils(new AbsHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Closes the progress indicator started by showPd, whatever the response contains.
				ExchangeActivity.this.dismissPd();
				String str = (String) msg.obj;
				// A body that Tools.isNull rejects is ignored, and tView keeps its layout text.
				if (!Tools.isNull(str)) {
					try {
						JSONObject json = new JSONObject(str);
						// Only status "1" counts as success; the same string is then parsed again
						// by Gson into MyDhRoot, while any other status shows the server's msg
						// field.
						if (json.getString("status").equals("1")) {
							Gson gson = new Gson();
							MyDhRoot db = gson.fromJson(str, MyDhRoot.class);
							// addAll appends, so a second response would add to the earlier
							// entries. An empty goldnum list makes get(0) throw
							// IndexOutOfBoundsException, and a null one makes addAll throw; both
							// end in the catch below and leave the label unchanged.
							mylist.addAll(db.getGoldnum());
							tView.setText("数量:" + mylist.get(0).getGs_gold());
						} else {
							Tools.showInfo(ExchangeActivity.this, json.getString("msg"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).get("http://api.school-portal.example/api/xyapp/goldnum?ucode=" + stu.getsStudentCode());
		showPd(null);
	}

	/**
	 * 初始化控件*
	 */
	private void initview() {
		((TextView) findViewById(R.id.tvTitle)).setText("高豆兑换");
		tView = (TextView) findViewById(R.id.exchange_num);
		tview1 = (TextView) findViewById(R.id.exchange_jilu);
		tView2 = (TextView) findViewById(R.id.exchange_guize);
		fivetView = (TextView) findViewById(R.id.fivehundred);
		tentView = (TextView) findViewById(R.id.tenhundred);
		tfView = (TextView) findViewById(R.id.tenfivehundred);
		moreView = (TextView) findViewById(R.id.gengduo);
		five = (LinearLayout) findViewById(R.id.linear_five);
		ten = (LinearLayout) findViewById(R.id.linear_ten);
		fivteen = (LinearLayout) findViewById(R.id.linear_fiveaddten);
		more = (LinearLayout) findViewById(R.id.linear_more);
		gfive = (GridView) findViewById(R.id.five_grid);

		// Html.fromHtml renders the underline so these two labels read as links; both are handled
		// in viewon.
		tview1.setText(Html.fromHtml("<u>我的奖品及兑换记录</u>"));
		tView2.setText(Html.fromHtml("<u>如何赚取高豆及兑换规则?</u>"));
		fivetView.setOnClickListener(viewon);
		tentView.setOnClickListener(viewon);
		tfView.setOnClickListener(viewon);
		moreView.setOnClickListener(viewon);
		tview1.setOnClickListener(viewon);
		tView2.setOnClickListener(viewon);

		// The three dialog layouts are inflated once and reused. Their children are found through
		// these roots because they are not part of the activity's content view.
		View view = LayoutInflater.from(this).inflate(R.layout.dianping_tijiao_dialog, null);
		View view1 = LayoutInflater.from(this).inflate(R.layout.lookexchange_dialog, null);
		View view2 = LayoutInflater.from(this).inflate(R.layout.dianping_submit_dialog, null);
		dialog = new AlertDialog.Builder(this).setView(view).create();
		dialog1 = new AlertDialog.Builder(this).setView(view1).create();
		dialog2 = new AlertDialog.Builder(this).setView(view2).create();
		// glook and gdianji live in dialog's layout; their ids match the golooking and
		// dianji_resert cases in doClick.
		glook = (Button) view.findViewById(R.id.golooking);
		gdianji = (Button) view.findViewById(R.id.dianji_resert);

		dtv = (TextView) view.findViewById(R.id.dianping_tishi);
		dtv1 = (TextView) view.findViewById(R.id.dianping_shibai_1);
		dtv2 = (TextView) view.findViewById(R.id.dianping_success);
		dtv3 = (TextView) view.findViewById(R.id.dianping_shibai);
		dtv4 = (TextView) view.findViewById(R.id.dialog_title);

		// dhm and dbm1 come from view2, so they belong to dialog2; dialog gets the same prompt
		// text below.
		dhm = (TextView) view2.findViewById(R.id.lookingnum_tishi);
		dbm1 = (TextView) view2.findViewById(R.id.lookingnum_shibai_1);

		/***
		 * 初始化提示
		 * */
		gdianji.setVisibility(View.VISIBLE);
		dhm.setText(Html.fromHtml("请你到<font color=#e56c41>在读校区前台</font>领取哦!"));
		dbm1.setText(Html.fromHtml("领取期限:2015/11/14-2016/02/04"));
		dtv.setText(Html.fromHtml("请你到<font color=#e56c41>在读校区前台</font>领取哦!"));
		dtv1.setText(Html.fromHtml("领取期限:2015/11/14-2016/02/04"));
		dtv4.setText("兑换");
		glook.setText("确  认");
	}

	/**
	 * Fixed sample data, not from the server: two entries each for the first three tabs and one
	 * for the fourth, all with money 5.
	 */
	private void initdata() {
		list.add(new MyEntity("笔记本", 5));
		list.add(new MyEntity("笔记本0", 5));
		list1.add(new MyEntity("笔记本1", 5));
		list1.add(new MyEntity("笔记本11", 5));
		list2.add(new MyEntity("笔记本2", 5));
		list2.add(new MyEntity("笔记本22", 5));
		list3.add(new MyEntity("笔记本3", 5));
	}

	/**
	 * Shared by the six labels. The record and rules labels open other activities. Each tab case
	 * restyles all four tabs and installs a new adapter, so the grid always shows exactly one
	 * list.
	 */
	View.OnClickListener viewon = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.exchange_jilu:
				Intent intent = new Intent(ExchangeActivity.this, BuyLogActivity.class);
				startActivity(intent);
				break;
			case R.id.exchange_guize:
				startActivity(new Intent(ExchangeActivity.this, RuleExcedActivity.class));
				break;
			case R.id.fivehundred:
				// Both helpers style their first argument as selected and the other three alike,
				// so only the order of the first argument matters.
				initlinear(five, ten, fivteen, more);
				initTextview(fivetView, tentView, tfView, moreView);
				MyAdapter adapter = new MyAdapter();
				gfive.setAdapter(adapter);
				break;
			case R.id.tenhundred:
				initlinear(ten, five, fivteen, more);
				initTextview(tentView, fivetView, tfView, moreView);
				MyAdapter1 adapter1 = new MyAdapter1();
				gfive.setAdapter(adapter1);

				break;
			case R.id.tenfivehundred:
				initTextview(tfView, fivetView, tentView, moreView);
				initlinear(fivteen, five, ten, more);
				MyAdapter2 adapter2 = new MyAdapter2();
				gfive.setAdapter(adapter2);
				break;
			case R.id.gengduo:
				initTextview(moreView, fivetView, tentView, tfView);
				initlinear(more, five, ten, fivteen);
				MyAdapter3 adapter3 = new MyAdapter3();
				gfive.setAdapter(adapter3);
				break;

			}
		}
	};

	/**
	 * MyAdapter1, MyAdapter2 and MyAdapter3 repeat this body and differ only in which list they
	 * read.
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders; the grid display relies on getCount and
			// getView.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View cView, ViewGroup parent) {
			// A Head is created only when a row is first inflated and is stored as the view's tag,
			// so recycled rows skip the findViewById lookups.
			if (cView == null) {
				Head head = new Head();
				cView = LayoutInflater.from(ExchangeActivity.this).inflate(R.layout.exchange_item, null);
				head.img = (ImageView) cView.findViewById(R.id.exchange_img);
				head.title = (TextView) cView.findViewById(R.id.exchange_name);
				head.price = (TextView) cView.findViewById(R.id.exchange_price);
				head.btn = (Button) cView.findViewById(R.id.exchange_btn);
				cView.setTag(head);
			}
			Head head = (Head) cView.getTag();
			head.title.setText(list.get(position).getTitle());
			// The int is joined with the currency suffix; for example, the second entry of list
			// shows its title and the price "5元".
			head.price.setText(list.get(position).getMoney() + "元");
			// The listener is replaced on every bind, so a recycled row's button captures its
			// current final position rather than the one it was inflated for.
			head.btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.show();
					Tools.showInfo(ExchangeActivity.this, list.get(position).getTitle());

				}
			});

			return cView;
		}

		/**
		 * img is looked up but never given an image in this class.
		 */
		class Head {
			TextView title, price;
			ImageView img;
			Button btn;
		}
	}

	public class MyAdapter1 extends BaseAdapter {

		@Override
		public int getCount() {
			return list1.size();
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
		public View getView(final int position, View cView, ViewGroup parent) {
			if (cView == null) {
				Head head = new Head();
				cView = LayoutInflater.from(ExchangeActivity.this).inflate(R.layout.exchange_item, null);
				head.img = (ImageView) cView.findViewById(R.id.exchange_img);
				head.title = (TextView) cView.findViewById(R.id.exchange_name);
				head.price = (TextView) cView.findViewById(R.id.exchange_price);
				head.btn = (Button) cView.findViewById(R.id.exchange_btn);
				cView.setTag(head);
			}
			Head head = (Head) cView.getTag();
			head.title.setText(list1.get(position).getTitle());
			head.price.setText(list1.get(position).getMoney() + "元");
			head.btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.show();
					Tools.showInfo(ExchangeActivity.this, list1.get(position).getTitle());
				}
			});

			return cView;
		}

		class Head {
			TextView title, price;
			ImageView img;
			Button btn;
		}
	}

	public class MyAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			return list2.size();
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
		public View getView(final int position, View cView, ViewGroup parent) {
			if (cView == null) {
				Head head = new Head();
				cView = LayoutInflater.from(ExchangeActivity.this).inflate(R.layout.exchange_item, null);
				head.img = (ImageView) cView.findViewById(R.id.exchange_img);
				head.title = (TextView) cView.findViewById(R.id.exchange_name);
				head.price = (TextView) cView.findViewById(R.id.exchange_price);
				head.btn = (Button) cView.findViewById(R.id.exchange_btn);
				cView.setTag(head);
			}
			Head head = (Head) cView.getTag();
			head.title.setText(list2.get(position).getTitle());
			head.price.setText(list2.get(position).getMoney() + "元");
			head.btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.show();
					Tools.showInfo(ExchangeActivity.this, list2.get(position).getTitle());
				}
			});

			return cView;
		}

		class Head {
			TextView title, price;
			ImageView img;
			Button btn;
		}
	}

	public class MyAdapter3 extends BaseAdapter {

		@Override
		public int getCount() {
			return list3.size();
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
		public View getView(final int position, View cView, ViewGroup parent) {
			if (cView == null) {
				Head head = new Head();
				cView = LayoutInflater.from(ExchangeActivity.this).inflate(R.layout.exchange_item, null);
				head.img = (ImageView) cView.findViewById(R.id.exchange_img);
				head.title = (TextView) cView.findViewById(R.id.exchange_name);
				head.price = (TextView) cView.findViewById(R.id.exchange_price);
				head.btn = (Button) cView.findViewById(R.id.exchange_btn);
				cView.setTag(head);
			}
			Head head = (Head) cView.getTag();
			head.title.setText(list3.get(position).getTitle());
			head.price.setText(list3.get(position).getMoney() + "元");
			head.btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.show();
					Tools.showInfo(ExchangeActivity.this, list3.get(position).getTitle());
				}
			});

			return cView;
		}

		class Head {
			TextView title, price;
			ImageView img;
			Button btn;
		}
	}

	/**
	 * Holds a display title and an integer amount. As a non-static inner class, each instance
	 * keeps a reference to the activity.
	 */
	public class MyEntity {
		private String title;
		private int money;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getMoney() {
			return money;
		}

		public void setMoney(int money) {
			this.money = money;
		}

		public MyEntity(String title, int money) {
			this.title = title;
			this.money = money;
		}

	}

	/**
	 * Nothing in this class calls it or registers it as a listener; it handles the dialog button
	 * ids and btnBack.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		// Swaps dialog2 for dialog1; dialog1 is shown even if dialog2 was not open.
		case R.id.lookingnum_dhm:
			if (dialog2 != null && dialog2.isShowing()) {
				dialog2.dismiss();
			}
			dialog1.show();
			break;
		// The confirm button in dialog leads to dialog2, so the sequence is item button, then
		// dialog, then dialog2, then dialog1.
		case R.id.golooking:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog2.show();
			break;

		// Only closes dialog; no other state changes.
		case R.id.dianji_resert:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.exchange_golooking:
			if (dialog1 != null && dialog1.isShowing()) {
				dialog1.dismiss();
			}
			break;
		// Closes any open dialog before finish so that no dialog is left attached to the finishing
		// activity.
		case R.id.btnBack:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (dialog1 != null && dialog1.isShowing()) {
				dialog1.dismiss();
			}
			if (dialog2 != null && dialog2.isShowing()) {
				dialog2.dismiss();
			}
			finish();
			break;
		}
	}

	/**
	 * The first argument gets the selected background and the others the plain one; calls pass the
	 * clicked tab's container first.
	 */
	private void initlinear(LinearLayout five, LinearLayout ten, LinearLayout fivteen, LinearLayout more) {
		five.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bgexchange_seector));
		ten.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bgexchange));
		fivteen.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bgexchange));
		more.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bgexchange));
	}

	/**
	 * The first label turns white and the other three take transparent_1, matching the order used
	 * for initlinear.
	 */
	private void initTextview(TextView tv1, TextView tv2, TextView tv3, TextView tv4) {
		tv1.setTextColor(getResources().getColor(R.color.white));
		tv2.setTextColor(getResources().getColor(R.color.transparent_1));
		tv3.setTextColor(getResources().getColor(R.color.transparent_1));
		tv4.setTextColor(getResources().getColor(R.color.transparent_1));
	}
}
