/*
 * Lets the user choose an area from a server list in a drop-down popup, then open school selection
 * for it. initview creates the popup, setDataclass wires its list view to MyMonthAdapter, and the
 * area request then fills listAddress. Picking a row shows its cName in the address text and keeps
 * its pName in area. The school button passes area and the count extra to SelectSchoolActivity.
 */
package com.callerex.stusys.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.entity.SetAreaData;
import com.callerex.stusys.entity.SetAreaVo;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.Tools;
import com.callerex.stusys.view.PopupWindowGS;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SetInfoActivity extends AbsActivity {
	Button school;
	TextView tvaddress;
	/**
	 * Null until an area row is picked. In that case SelectSchoolActivity falls back to its
	 * default area.
	 */
	String area;
	ListView lvaddress;
	PopupWindowGS popuwindowGs;
	MyMonthAdapter myClassAdapter;

	/**
	 * The response handler replaces this reference. The adapter reads the field on each call, so
	 * it sees the new list after notifyDataSetChanged.
	 */
	List<SetAreaVo> listAddress = new ArrayList<SetAreaVo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setinfo_activity);
		initview();
		// Needs the popup made by initview, and creates the adapter that the response handler
		// later notifies.
		setDataclass();
		tvaddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Tapping the address toggles the popup, which opens anchored below the address
				// view.
				if (popuwindowGs != null) {
					if (popuwindowGs.isShowing()) {
						popuwindowGs.dismiss();
					} else {
						popuwindowGs.showAsDropDown(findViewById(R.id.set_address));
					}
				}

			}
		});
		school.setOnClickListener(new View.OnClickListener() {
			// Read once, when the listener object is created in onCreate, not on each click.
			int count = getIntent().getIntExtra("count",0);

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetInfoActivity.this,
						SelectSchoolActivity.class);
				intent.putExtra("aid", area);
				intent.putExtra("count", count);
				startActivity(intent);
				
			}
		});

		new HttpConnectionUtils(new AbsHandler(SetInfoActivity.this) {
			public void handleMessage(Message msg) {
				SetInfoActivity.this.dismissPd();
				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
					String str = (String) msg.obj;
					if (!Tools.isNull(str)) {
						try {
							SetAreaData a_data = new Gson().fromJson(str,
									SetAreaData.class);
							if (a_data.getResultType() == 0) {
								listAddress = a_data.getAppendData();
								myClassAdapter.notifyDataSetChanged();
							}

						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				}
			}
		}).get("http://wapi.vip-tutoring.example/vipApi/school-area");
		showPd(null);

	}

	private void initview() {
		TextView titleview = (TextView) findViewById(R.id.tvTitle);
		titleview.setText("设置");
		school = (Button) findViewById(R.id.setinfo_tijiao);

		tvaddress = (TextView) findViewById(R.id.set_address);

		popuwindowGs = new PopupWindowGS(this,
				R.layout.setinfo_popuwd_address);

	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:

			if (popuwindowGs != null) {
				if (popuwindowGs.isShowing()) {
					popuwindowGs.dismiss();
				}
			}
			finish();
			break;

		}
	}

	/**
	 * 设置区域选择列表
	 */
	private void setDataclass() {
		// The list lives inside the popup's content view, not in the activity layout.
		lvaddress = (ListView) popuwindowGs.getContentView().findViewById(
				R.id.setaddress_listViewdata);

		lvaddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long rowId) {
				tvaddress.setText(listAddress.get(position).getcName());
				area = listAddress.get(position).getpName();
				popuwindowGs.dismiss();

			}
		});
		if (myClassAdapter == null) {
			myClassAdapter = new MyMonthAdapter();
		}
		// Attaches the adapter only the first time; a later call just refreshes the rows.
		if (lvaddress.getAdapter() == null) {

			lvaddress.setAdapter(myClassAdapter);
		} else {

			myClassAdapter.notifyDataSetChanged();

		}
	}

	class MyMonthAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listAddress.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are built straight from listAddress, so getItem returning null does not affect
			// what is displayed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			if (view == null) {

				view = LayoutInflater.from(SetInfoActivity.this).inflate(
						R.layout.class_list_choose_item, null);
			}

			TextView dtv = (TextView) view.findViewById(R.id.tvDate);
			dtv.setText(listAddress.get(i).getcName());
			return view;
		}
	}
}
