/*
 * Shows the comments a student received for one course as a scrollable list with expandable rows.
 * The student, item and course codes arrive as intent extras and go into an HTTP GET query. The
 * response handler parses the JSON reply with Gson and appends its entries to sdPlist. That same
 * list backs the adapter, which draws each comment's title, time, combined text and rating.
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
import com.callerex.stusys.entity.MyDataSRoot;
import com.callerex.stusys.entity.MySDpEntity;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字考试点评查看类
 * 
 */
public class TextExaDpActivity extends AbsActivity {
	ListView lv;
	String stuid, pid, kcode, uname;
	/**
	 * Shared between the response handler, which fills it, and MyAdapter, which reads it for the
	 * count and every row.
	 */
	List<MySDpEntity> sdPlist;
	MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookdp_activity);

		initview();

		// 得到传过来的数据
		this.stuid = this.getIntent().getStringExtra("stuid");
		this.pid = this.getIntent().getStringExtra("pid");
		this.kcode = this.getIntent().getStringExtra("kcode");
		this.uname = this.getIntent().getStringExtra("uname");
		// The list must exist before the adapter is attached, because getCount reads its size
		// right away.
		if (sdPlist == null) {
			sdPlist = new ArrayList<MySDpEntity>();
		}
		// 适配器
		adapter = new MyAdapter();
		// The adapter is attached before the request starts, so the list shows empty until the
		// reply arrives.
		lv.setAdapter(adapter);

		// 显示数据
		new HttpConnectionUtils(new AbsHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// The progress dialog is dismissed for every message, before the switch, so it
				// closes even when the request does not succeed.
				TextExaDpActivity.this.dismissPd();
				switch (msg.what) {
				case HttpConnectionUtils.DID_SUCCEED:
					String result = (String) msg.obj;
					// An empty reply is skipped and leaves the list unchanged.
					if (!Tools.isNull(result)) {
						try {
							// Malformed JSON or a missing status field lands in the catch below,
							// where it is only printed.
							MyDataSRoot root = new Gson().fromJson(result, MyDataSRoot.class);
							// A status of "1" appends the returned comments; any other status
							// shows the server's message instead.
							if (root.getStatus().equals("1")) {
								sdPlist.addAll(root.getSelview());
							} else {
								Tools.showInfo(TextExaDpActivity.this, root.getMsg());
							}
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				}
			}
		}).get("http://vip.example/api/xyapp/getcommentslist?pid=" + pid + "&kcode=" + kcode + "&ucode=" + stuid);
		this.showPd(null);
	}

	/**
	 * 界面初始化
	 */
	private void initview() {
		((TextView) findViewById(R.id.tvTitle)).setText("查看点评");
		lv = (ListView) findViewById(R.id.looking_listview);
	}

	/**
	 * 点击事件（对应返回按钮）
	 * 
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		}
	}

	/**
	 * 适配器
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Rows come straight from sdPlist, so an empty list shows no rows.
			return sdPlist.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			Head head;
			// Inflated rows are reused; the Head holder stored in the tag saves repeated view
			// lookups.
			if (convertView == null) {
				head = new Head();
				convertView = LayoutInflater.from(TextExaDpActivity.this).inflate(R.layout.textexame_item, null);
				head.title = (TextView) convertView.findViewById(R.id.litem_title);
				head.content = (TextView) convertView.findViewById(R.id.litem_content);
				head.time = (TextView) convertView.findViewById(R.id.litem_time);
				head.bar = (RatingBar) convertView.findViewById(R.id.litem_rating);
				head.btn = (Button) convertView.findViewById(R.id.litem_zhankai);
				head.linear = (LinearLayout) convertView.findViewById(R.id.litem_linear);
				convertView.setTag(head);
			} else {
				head = (Head) convertView.getTag();
			}
			head.title.setText(sdPlist.get(position).getKechengname());
			head.time.setText(sdPlist.get(position).getCreate_time());
			// The service, teaching and general comments are joined, one per line, with CRLF.
			head.content.setText(sdPlist.get(position).getService_com() + "\r\n" + sdPlist.get(position).getTeaching_com() + "\r\n" + sdPlist.get(position).getComments());
			head.bar.setRating(Float.valueOf(sdPlist.get(position).getWhole()));
			
			final Head currentHead = head;
			// Each bind hides the panel, so a recycled row never carries over the expanded state
			// of the row it last showed.
			head.linear.setVisibility(View.GONE);
			head.btn.setOnClickListener(new View.OnClickListener() {
				// Each bind closes the panel and installs a new listener with its own flag, so
				// the first tap after a row is rebound always shows the panel.
				boolean bool = true;

				@Override
				public void onClick(View v) {
					if (bool) {
						currentHead.linear.setVisibility(View.VISIBLE);
						bool = false;
					} else {
						currentHead.linear.setVisibility(View.GONE);
						bool = true;
					}
				}
			});
			return convertView;
		}

		/**
		 * Holds one inflated row's child views; linear is the panel that btn shows and hides.
		 */
		class Head {
			TextView title, content, time;
			RatingBar bar;
			Button btn;
			LinearLayout linear;
		}

	}
}
