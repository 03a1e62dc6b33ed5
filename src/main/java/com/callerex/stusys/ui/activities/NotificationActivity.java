/*
 * Lists stored push messages newest first and lets the user select and delete them. setData loads
 * messages through PushMessageBll, sorts them by date descending and binds MyAdapter. The right
 * menu button toggles edit mode, which shows the row checkboxes and the bottom button bar.
 * Select-all toggles between all and none, and delete removes the checked messages and rewrites
 * storage with the rest. chkLists is shared between the row checkboxes and these buttons.
 */
package com.callerex.stusys.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.bll.PushMessageBll;
import com.callerex.stusys.entity.PushMessage;
import com.callerex.stusys.entity.PushMsgArray;
import com.callerex.stusys.utils.ExceptionUtil;
import com.callerex.stusys.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class NotificationActivity extends AbsActivity {
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
	ListView listView;
	List<PushMessage> lists;
	PushMessageBll pmb;
	LinearLayout llEditBtns;
	boolean editState;
	List<PushMessage> chkLists;
	/**
	 * Set to the running screen in onCreate and never cleared here.
	 */
	public static NotificationActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);
		pmb = new PushMessageBll();
		instance = this;
		this.initView();
		setData();
		// getView and the select and delete cases read chkLists, so it must exist before any row
		// is bound or button pressed.
		chkLists = new ArrayList<PushMessage>();
	}

	public void setData() {
		PushMsgArray array = pmb.loadMessage();
		// A null array means nothing is stored; an empty list keeps sort and getCount working.
		if (array != null) {
			lists = pmb.loadMessage().getLists();
		} else {
			lists = new ArrayList<PushMessage>();
		}
		sort();
		if (myAdapter == null) {
			myAdapter = new MyAdapter();
		}
		listView.setAdapter(myAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
				PushMessage p = lists.get(position);
				// Only local notifications respond to taps; they open the class list at the
				// message's date, converted from seconds to milliseconds.
				if (p.getIsLocalNoti()) {
					Intent intent = new Intent(NotificationActivity.this,
							MyClassListActivity.class);

					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(p.getDate() * 1000);
					intent.putExtra("month", c);
					startActivity(intent);
				}
			}
		});
	}

	private void sort() {
		Collections.sort(lists, new Comparator<PushMessage>() {

			@Override
			public int compare(PushMessage l, PushMessage r) {
				// Sorts descending by date: messages dated 100 and 200 end up as 200 then 100.
				return l.getDate() < r.getDate() ? 1 : l.getDate() > r.getDate() ? -1 : 0;
			}
		});
	}

	private void initView() {
		((TextView) findViewById(R.id.tvTitle)).setText("通知");
		ImageView iv = (ImageView) findViewById(R.id.btnRightMenu);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(R.drawable.noti_menu_selector);
		listView = (ListView) findViewById(R.id.list);
		llEditBtns = (LinearLayout) findViewById(R.id.llEditBtns);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In edit mode, Back leaves edit mode through the menu toggle instead of closing the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && editState) {
			doClick(findViewById(R.id.btnRightMenu));
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnRightMenu:
			if (editState) {
				editState = false;
				llEditBtns.setVisibility(View.GONE);
				llEditBtns.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.base_slide_bottom_out));
				// Leaving edit mode drops the selection, so hidden checkboxes never carry a
				// selection into the next edit session.
				chkLists.clear();
			} else {
				llEditBtns.setVisibility(View.VISIBLE);
				llEditBtns.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.base_slide_bottom_in));
				editState = true;
			}
			myAdapter.notifyDataSetChanged();
			break;
		case R.id.btnSelectAll:
			// Compares sizes only: with 5 messages and 3 checked, all 5 become checked; with all 5
			// checked, the selection is cleared.
			if (chkLists.size() != lists.size()) {
				chkLists.clear();
				for (PushMessage n : lists) {
					chkLists.add(n);
				}
			} else {
				chkLists.clear();
			}
			myAdapter.notifyDataSetChanged();
			break;
		case R.id.btnDel:
			// Removal matches messages through PushMessage.equals.
			for (PushMessage n : chkLists) {
				lists.remove(n);
				LogUtil.i(n + "->removed");
			}
			// Storage is wiped and then rewritten with the survivors; when none remain, only the
			// wipe happens.
			pmb.delMsgAll();
			if (lists != null && lists.size() != 0)
				pmb.saveMessage(lists);
			chkLists.clear();
			myAdapter.notifyDataSetChanged();
			// Deleting the last message also leaves edit mode.
			if (lists.size() == 0) {
				doClick(findViewById(R.id.btnRightMenu));
			}
			break;
		}
	}

	public MyAdapter myAdapter;

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public PushMessage getItem(int i) {
			return lists.get(i);
		}

		@Override
		public long getItemId(int i) {
			long l = 0;
			// MSG_ID must parse as an int; a non-numeric id is passed to ExceptionUtil and the
			// item id falls back to 0.
			try {
				l = Integer.parseInt(lists.get(i).getMSG_ID());
			} catch (Exception e) {
				ExceptionUtil.handle(e);
			}
			return l;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = getLayoutInflater().inflate(
						R.layout.notification_item, null);
				holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
				holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
				holder.chk = (CheckBox) view.findViewById(R.id.chk);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final PushMessage n = getItem(i);
			holder.tvTitle.setText(n.getMESSAGE());
			Date d = new Date();
			d.setTime(n.getDate() * 1000);
			holder.tvDate.setText(sdf.format(d));
			// Checkbox visibility follows editState; the toggle calls notifyDataSetChanged so
			// visible rows rebind.
			if (editState) {
				holder.chk.setVisibility(View.VISIBLE);
			} else {
				holder.chk.setVisibility(View.GONE);
			}

			// Recycled rows get their checked state reset from chkLists on every bind.
			if (chkLists.contains(n)) {
				holder.chk.setChecked(true);
			} else {
				holder.chk.setChecked(false);
			}
			// Replaced on every bind, so the listener always toggles the message currently shown
			// in this row.
			holder.chk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!chkLists.contains(n)) {
						chkLists.add(n);
					} else {
						chkLists.remove(n);
					}
					LogUtil.i(chkLists.toString());
				}
			});
			return view;
		}

		class ViewHolder {
			TextView tvDate, tvTitle;
			CheckBox chk;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebinds the rows without reloading from storage; only setData reads stored messages.
		myAdapter.notifyDataSetChanged();
	}
}
