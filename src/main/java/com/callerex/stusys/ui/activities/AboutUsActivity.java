/*
 * Shows a fixed list of ten campuses with their addresses as an accordion ListView, and lets the
 * user call the number shown in the calltel view. onCreate looks up the views, builds the list and
 * adapter, then wires the call view to a confirmation dialog. Tapping a row toggles it: the row's
 * content description ("1" open, "0" closed) says whether it is expanded, and currentPosition plus
 * flagOpen tell getView which single row to expand and which rows below it to slide in. Confirming
 * in the dialog starts an ACTION_CALL intent with the number.
 */
package com.callerex.stusys.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;

import java.util.ArrayList;
import java.util.List;

public class AboutUsActivity extends AbsActivity implements AdapterView.OnItemClickListener {

	private List<SchoolContact> contactList;
	private MyAdapter myAdapter;
	private ListView listView;
	/**
	 * -1 means no row is expanded; otherwise it is the one expanded position.
	 */
	private int currentPosition = -1;
	/**
	 * True while a row is expanded; getView then animates the rows below it.
	 */
	private boolean flagOpen = false;
	private TextView call;
	private Dialog dialog;
	private View v;
	/**
	 * Copied from the call view's text each time the dialog opens.
	 */
	private String telNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		initView();
		setData();
		call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = LayoutInflater.from(AboutUsActivity.this).inflate(R.layout.calltel_activity, null);
				initDialog(view);
			}
		});
	}

	private void setData() {
		TextView title = (TextView) findViewById(R.id.tvTitle);
		title.setText("关于我们");
		// A new list of ten entries is built on every call. The adapter is created only on the
		// first call, from onCreate, and later calls, via onResume, only notify it.
		contactList = new ArrayList<SchoolContact>();
		contactList.add(new SchoolContact("第一校区", "详细地址：示例市示例区示例路1号示例大厦1层"));
		contactList.add(new SchoolContact("第二校区", "详细地址：示例市示例区示例路2号示例大厦2层"));
		contactList.add(new SchoolContact("第三校区", "详细地址：示例市示例区示例路3号示例大厦3层"));
		contactList.add(new SchoolContact("第四校区", "详细地址：示例市示例区示例路4号示例大厦4层"));
		contactList.add(new SchoolContact("第五校区", "详细地址：示例市示例区示例路5号示例大厦5层"));
		contactList.add(new SchoolContact("第六校区", "详细地址：示例市示例区示例路6号示例大厦6层"));
		contactList.add(new SchoolContact("第七校区", "详细地址：示例市示例区示例路7号示例大厦7层"));
		contactList.add(new SchoolContact("第八校区", "详细地址：示例市示例区示例路8号示例大厦8层"));
		contactList.add(new SchoolContact("第九校区", "详细地址：示例市示例区示例路9号示例大厦9层"));
		contactList.add(new SchoolContact("第十校区", "示例市示例区示例路10号示例大厦10层"));
		if (myAdapter == null) {
			myAdapter = new MyAdapter(this, contactList);
			listView.setAdapter(myAdapter);
		} else {
			myAdapter.notifyDataSetChanged();
		}
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.lvSchoolContact);
		listView.setOnItemClickListener(this);
		call = (TextView) findViewById(R.id.calltel);
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getView marks the expanded row's llOpenItem with "1", so tapping that row collapses
		// everything. Tapping any other row makes it the only open one: with row 2 open, tapping
		// row 5 sets currentPosition to 5.
		View llOpen = view.findViewById(R.id.llOpenItem);
		if (llOpen.getContentDescription().equals("1")) {
			currentPosition = -1;
			flagOpen = false;
		} else {
			currentPosition = position;
			flagOpen = true;
		}
		myAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		// By now onCreate has created the adapter, so updateContactList reruns setData.
		updateContactList();
		super.onResume();
	}

	/**
	 * 刷新校区列表
	 */
	private void updateContactList() {
		if (myAdapter != null) {
			setData();
			myAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Creates the dialog on first use only and shows it; the buttons and number text are then
	 * looked up in the view passed on this call.
	 */
	private void initDialog(View view) {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(this).setView(view).create();
		}
		dialog.show();
		Button submit = (Button) view.findViewById(R.id.rise_call_submit);
		Button qx = (Button) view.findViewById(R.id.rise_call_qx);

		TextView tvtel = (TextView) view.findViewById(R.id.rise_call_qxexam);
		telNo = call.getText().toString();
		tvtel.setText(telNo);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					// A blank number places no call, but the dialog is still dismissed.
					if (telNo != null && !"".equals(telNo.trim())) {
						// ACTION_CALL dials at once instead of opening the dialer, which on
						// Android needs the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNo));
						startActivity(intent);
					}
					dialog.dismiss();
				}
			}
		});
		qx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	private class MyAdapter extends BaseAdapter {
		private Context context;
		private List<SchoolContact> contacts;
		private LayoutInflater inflater;

		public MyAdapter(Activity activity, List<SchoolContact> contacts) {

			this.context = activity;
			this.contacts = contacts;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return contacts.size();
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return contacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The holder is stored in the row's tag, so the child views are looked up once per
			// inflated row and reused when the row is recycled.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.about_us_item, null);
				holder = new ViewHolder();
				holder.rlSchoolNameLayout = (RelativeLayout) convertView.findViewById(R.id.rlSchoolNameLayout);
				holder.schoolName = (TextView) convertView.findViewById(R.id.tvSchoolName);
				holder.rightIcon = (ImageView) convertView.findViewById(R.id.ivRightArrow);
				holder.schoolContact = (TextView) convertView.findViewById(R.id.tvSchoolContact);
				holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.llOpenItem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			SchoolContact item = contacts.get(position);

			holder.schoolName.setText(item.getName());
			holder.schoolContact.setText(item.getContact());

			// The expanded row shows its details with the enter animation and hides the arrow; "1"
			// lets onItemClick recognise it as open.
			if (position == currentPosition) {
				holder.linearLayout.setContentDescription("1");
				holder.rightIcon.setVisibility(View.GONE);
				holder.linearLayout.setVisibility(View.VISIBLE);
				holder.linearLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_enter_anim));
				holder.rlSchoolNameLayout.setBackgroundResource(R.drawable.shape_about_us_open_bg);
			} else {
				holder.linearLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_exit_anim));
				holder.linearLayout.setContentDescription("0");
				holder.linearLayout.setVisibility(View.GONE);
				holder.rightIcon.setVisibility(View.VISIBLE);
				holder.rlSchoolNameLayout.setBackgroundResource(R.drawable.sharp_white_bg_no_change_selector);
				// Slides a row from 327 px above to its place over 300 ms with deceleration. It
				// applies only while a row is open and only to rows below it: with currentPosition
				// 3, rows 4 to 9 animate.
				TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, -327.0f, 0.0f);
				animation.setDuration(300);

				animation.setInterpolator(AboutUsActivity.this, android.R.anim.decelerate_interpolator);
				if (flagOpen) {
					if (position > currentPosition) {
						convertView.setAnimation(animation);
					}
				}

			}
			return convertView;

		}

		class ViewHolder {
			public TextView schoolName;
			public ImageView rightIcon;
			public TextView schoolContact;
			public LinearLayout linearLayout;
			public RelativeLayout rlSchoolNameLayout;
		}
	}

	/**
	 * Pairs a campus name with its address text, which the adapter shows in the expandable part of
	 * the row.
	 */
	public class SchoolContact {
		String name;
		String contact;

		public SchoolContact(String name, String contact) {

			this.name = name;
			this.contact = contact;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getContact() {
			return contact;
		}

		public void setContact(String contact) {
			this.contact = contact;
		}

	}
}
