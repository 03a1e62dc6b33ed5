/*
 * Shows a list of news items for the student's school stage and opens an item's detail page when
 * it is tapped. onCreate maps the stored student's grade to a path segment and sets up an empty
 * list and adapter. It then issues a GET through HttpConnectionUtils, and the reply arrives in an
 * AbsHandler. On ResultType 1 the list is replaced with the parsed items, sorted with
 * NewsDateTime, and the adapter is refreshed. A tapped item passes its url to NewsXqingActivity as
 * the "newest_id" extra.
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
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.NewestVo;
import com.callerex.stusys.entity.NewestVoData;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.NewsDateTime;
import com.callerex.stusys.utils.Tools;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class NewestActvity extends AbsActivity{
	String strclass;
	private Student stu;
	private ListView lv;
	private List<NewestVo> list;
	MyNewestAdapter adapter;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newest_activity);
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		// Grades 0–6, 7–9 and 10–12 map to the three segments; for example, grade 8 gives
		// "chuzhong". Any other grade leaves strclass null, which string concatenation appends as
		// "null".
		if(stu.getCurrentGrade()<=6&&stu.getCurrentGrade()>=0){
			strclass = "xiaoxue";
		}else if(stu.getCurrentGrade()<=9&&stu.getCurrentGrade()>6){
			strclass = "chuzhong";
		}else if(stu.getCurrentGrade()<=12&&stu.getCurrentGrade()>9){
			strclass = "gaozhong";
		}
		// Starts empty so getCount and the click handler work before the reply arrives.
		list = new ArrayList<NewestVo>();
		initview();
		adapter = new MyNewestAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(NewestActvity.this,NewsXqingActivity.class);
				intent.putExtra("newest_id", list.get(position).getUrl());
				startActivity(intent);
			}
		});
		new HttpConnectionUtils(new AbsHandler(this){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				dismissPd();
				if(msg.what==HttpConnectionUtils.DID_SUCCEED){
					String str = (String) msg.obj;
					// An empty reply is ignored and the list stays empty.
					if(Tools.isNull(str)){
					}else{
						try {
							NewestVoData data = new Gson().fromJson(str,NewestVoData.class);
							if(data.getResultType()==1){
								// Replaces the field itself; the adapter and the click listener
								// both read `list` on each call, so they see the new items after
								// notifyDataSetChanged.
								list = data.getAppendData();
								NewsDateTime timedata = new NewsDateTime();
								Collections.sort(list, timedata);
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
		}).get("http://portal.example/app/index.php/Home/Index/fudaoList/type/"+strclass);
		// Shown after the request is issued; the handler dismisses it on any message it receives.
		showPd(null);
	}

	private void initview() {
		((TextView) findViewById(R.id.tvTitle)).setText("最新资讯");
		lv = (ListView)findViewById(R.id.newest_listview);
	}

	public void doClick(View v){
		switch(v.getId()){
		case R.id.btnBack:finish();break;
		}
	}

	/**
	 * Reads the outer `list` on every call, so it has no copy of its own.
	 */
	public class MyNewestAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// The click listener reads `list` directly, so the null item and zero id are not used
			// by this screen.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Headler h;
			// Rows are inflated once and their views cached in a Headler tag; recycled rows only
			// rebind text.
			if(view==null){
				h=new Headler();
				view=LayoutInflater.from(NewestActvity.this).inflate(R.layout.newest_item, null);
				h.content = (TextView)view.findViewById(R.id.newest_content);
				h.time = (TextView)view.findViewById(R.id.newest_time);
				view.setTag(h);
			}
			h=(Headler) view.getTag();
			h.content.setText(list.get(position).getTitle());
			// Update times are in seconds; 1000L makes the product a long, so 1,700,000,000 s
			// becomes 1,700,000,000,000 ms without int overflow.
			h.time.setText(sdf.format(new Date(list.get(position).getUpdatetime()*1000L)));
			return view;
			}
		
		class Headler{

			TextView time;
			TextView content;
			
		}
	}
}
