/*
 * Lists the reviews of one student, whose id arrives as the "stuid" intent extra. onCreate binds
 * MyAdapter to the list over the shared dPlist and then starts a GET for that id. The AbsHandler
 * parses the reply with Gson into LookDpRoot; when the status is "1", it appends the selview items
 * to dPlist and notifies the adapter. Each row shows the course name, time, rating and three
 * comment texts, plus a button that toggles a hidden detail layout.
 */
package com.callerex.stusys.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.entity.LookDpRoot;
import com.callerex.stusys.entity.LookDpSelview;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class LookDpActivity extends AbsActivity {
	
	ListView lv;
	/**
	 * Read from the intent and appended as-is to the ucode query parameter.
	 */
	String stuid;
	MyAdapter adapter;
	/**
	 * Owned by the activity and read directly by MyAdapter; this code only ever appends to it.
	 */
	List<LookDpSelview> dPlist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookdp_activity);
		initview();
		stuid = getIntent().getStringExtra("stuid");
		// The field starts null on every new instance, so this always allocates the list before
		// the adapter reads it.
		if (dPlist == null) {
			dPlist = new ArrayList<LookDpSelview>();
		}
		
		// The adapter is attached before the request, so the list starts empty and fills when
		// notifyDataSetChanged runs.
		adapter = new MyAdapter();
		lv.setAdapter(adapter);
		new HttpConnectionUtils(new AbsHandler(this){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dismissPd();//取消进度条
				// Other message types only close the dialog; an empty body leaves the list
				// unchanged.
				if (msg.what==HttpConnectionUtils.DID_SUCCEED) {
					String str=(String) msg.obj;//获取网络请求字符串
					if (!Tools.isNull(str)) {
						
						try {
							Gson gson=new Gson();
							LookDpRoot root=gson.fromJson(str, LookDpRoot.class);
							// Any status other than "1" shows root's msg and adds nothing.
							if (root.getStatus().equals("1")) {
								dPlist.addAll(root.getSelview());
							}else {
								//请求失败提示原因
								Tools.showInfo(LookDpActivity.this, root.getMsg());
							}
							// Runs on both branches, so the list redraws after every parsed reply;
							// a parse exception skips it and is only printed.
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}
 			}
		}).get("http://web.school.example/api/xyapp/commentsList?ucode="+stuid);
		// Called after the request has started; the handler dismisses the dialog when the reply
		// arrives.
		showPd(null);//显示进度条
	}

	private void initview(){
		((TextView)findViewById(R.id.tvTitle)).setText("查看点评");
		lv=(ListView)findViewById(R.id.looking_listview);
	}
	/**
	 * Click target set in the layout; only the back button is handled.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}
	/**
	 * Reads dPlist directly; getItem and getItemId carry no data, so rows depend on getView alone.
	 */
	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return dPlist.size();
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
		public View getView(int position, View view, ViewGroup parent) {
			Head head;
			// View holder pattern: child views are looked up once per inflated row and kept in its
			// tag for reuse.
			if (view==null) {
				head=new Head();
				view=LayoutInflater.from(LookDpActivity.this).inflate(R.layout.lookinglv_item, null);
				head.title=(TextView)view.findViewById(R.id.litem_title);
				head.content=(TextView)view.findViewById(R.id.litem_content);
				head.time=(TextView)view.findViewById(R.id.litem_time);
				head.bar=(RatingBar)view.findViewById(R.id.litem_rating);
				head.btn=(Button)view.findViewById(R.id.litem_zhankai);
				head.linear=(LinearLayout)view.findViewById(R.id.litem_linear);
				view.setTag(head);
			}else {
				head=(Head)view.getTag();
			}
			// Time is written only when non-empty; otherwise the view keeps the text it last held.
			if(!Tools.isNull(dPlist.get(position).getKechengtime())){
				head.time.setText(dPlist.get(position).getKechengtime());
			}
			head.title.setText(dPlist.get(position).getKechengname());
			// Joins the service, teaching and general comments with CRLF into one text block.
			head.content.setText(dPlist.get(position).getService_com()+"\r\n"+dPlist.get(position).getTeaching_com()+"\r\n"+dPlist.get(position).getComments());
			// getWhole() is parsed with Float.valueOf to set the rating bar.
			head.bar.setRating(Float.valueOf(dPlist.get(position).getWhole()));//设置评分
			head.btn.setText("展开");
			// Every bind resets the row to collapsed and installs a new listener with its own
			// flag, so the expand state is not carried into a recycled row.
			head.linear.setVisibility(View.GONE);
			head.btn.setOnClickListener(new View.OnClickListener() {
				boolean bool=true;//判断是否展开
				@Override
				public void onClick(View v) {
					if (bool) {
						head.btn.setText("收起");
						head.linear.setVisibility(View.VISIBLE);
						bool=false;
					}else {
						head.btn.setText("展开");
						head.linear.setVisibility(View.GONE);
						bool=true;
					}
				}
			});
			return view;
		}
		/**
		 * Holder for one row's child views, stored in the row's tag.
		 */
		class Head{
			TextView title;
			TextView content;
			TextView time;
			RatingBar bar;
			Button btn;
			LinearLayout linear;
		}
	}
}
