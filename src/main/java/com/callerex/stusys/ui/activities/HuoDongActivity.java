/*
 * Fetches a JSON list with Gson and keeps it only when resultType is 1. It sorts the list with
 * DataPaiXu and shows each item's title and update date. Tapping a row passes that item's id and
 * the item itself to HuodongXqActivity. The adapter reads the list field on every call, so
 * swapping the field and calling notifyDataSetChanged refreshes the view.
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
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.entity.HongDong;
import com.callerex.stusys.entity.HongDongData;
import com.callerex.stusys.utils.DataPaiXu;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.Tools;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HuoDongActivity extends AbsActivity {
	private List<HongDongData> list;
	private HuoDongAdapter adapter;
	ListView lv;
	/**
	 * Used by the adapter to format each item's update time.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong_activity);
		// Starts empty so getCount returns 0 until the reply arrives.
		list = new ArrayList<HongDongData>();
		initview();
		adapter = new HuoDongAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(HuoDongActivity.this, HuodongXqActivity.class);
				// Position indexes the same list the adapter shows, so the row tapped and the item
				// sent always match.
				intent.putExtra("newest_id", list.get(position).getId());
				HongDongData data = list.get(position);
				intent.putExtra("hddata", data);
				startActivity(intent);
			}
		});
		new HttpConnectionUtils(new AbsHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				// Dismissed for every message, including failures, before the success check.
				dismissPd();
				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
					String str = (String) msg.obj;
					if (!Tools.isNull(str)) {
						try {
							Gson gs = new Gson();
							HongDong data = gs.fromJson(str, HongDong.class);
							// Any other resultType keeps the previous list, and parse errors are
							// only printed.
							if (data.getResultType() == 1) {
								// The field is replaced rather than filled; this works only
								// because the adapter reads the field on each call.
								list = data.getAppendData();
								DataPaiXu paixu=new DataPaiXu();
								Collections.sort(list, paixu);
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).get("http://www.activity.example/app/index.php/Home/Index/huodongList");
		// The progress indicator stays until the handler's dismissPd.
		showPd(null);
		
	}
	  private void initview() {
			((TextView) findViewById(R.id.tvTitle)).setText("活动报名");
			lv = (ListView) findViewById(R.id.huodong_listview);
		}


	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

	public class HuoDongAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId are placeholders; the click listener reads list by position
			// instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// View holder: created with a newly inflated row and fetched from its tag when the row
			// is recycled.
			Headler h;
			if (view == null) {
				h = new Headler();
				view = LayoutInflater.from(HuoDongActivity.this).inflate(R.layout.newest_item, null);
				h.content = (TextView) view.findViewById(R.id.newest_content);
				h.time =(TextView)view.findViewById(R.id.newest_time);
				view.setTag(h);
			}
			h = (Headler) view.getTag();
			h.content.setText(list.get(position).getTitle());
			// updatetime is in seconds
			h.time.setText(sdf.format(new Date(list.get(position).getUpdatetime()*1000l)));
			return view;
		}
		class Headler {
			TextView content;
			TextView time;
		}
	}

}
