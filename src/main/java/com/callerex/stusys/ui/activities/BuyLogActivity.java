/*
 * Lists prize exchange records in a ListView. onCreate finds the views, fills the in-memory list
 * through initdata only when it is empty, then binds MyAdapter, which reads that list directly by
 * position. MyLogEntity holds one record, and its zt flag picks the status text and colour shown
 * in each row.
 */
package com.callerex.stusys.ui.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录
 */
public class BuyLogActivity extends AbsActivity
{
	ListView lview;
	List<MyLogEntity> list;
	MyAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buylog_activity);
		initview();
		// The list is filled only when empty, so initdata never appends its rows twice within one
		// instance.
		if(list == null)
		{
			list = new ArrayList<MyLogEntity>();
		}
		if(list.size() == 0)
		{
			initdata();
		}
		adapter = new MyAdapter();
		lview.setAdapter(adapter);
	}

	/**
	 * 填充固定的示例数据
	 */
	private void initdata()
	{
		list.add(new MyLogEntity("精美水杯","兑换","2015-12-12",1));
		list.add(new MyLogEntity("精美水杯","兑换","2015-12-12",0));
		list.add(new MyLogEntity("精美水杯","兑换","2015-12-12",1));
		list.add(new MyLogEntity("精美水杯","兑换","2015-12-12",0));
		list.add(new MyLogEntity("精美水杯","兑换","2015-12-12",1));
	}
	private void initview()
	{
		TextView tv = (TextView) findViewById(R.id.tvTitle);
		tv.setText("我的奖品及兑换记录");
		lview = (ListView) findViewById(R.id.buylog_lv);
	}

	/**
	 * 点击事件处理
	 * @param view
	 */
	public void doClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btnBack:
				finish();
				break;
		}
	}
	
	/**
	 * One record row; zt selects the status label, where 1 means not yet exchanged and any other
	 * value means exchanged.
	 */
	public class MyLogEntity
	{
		private String name;//商品名
		private String action;  //兑换
		private String time;
		int zt;
		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public String getAction()
		{
			return action;
		}

		public void setAction(String action)
		{
			this.action = action;
		}

		public String getTime()
		{
			return time;
		}

		public void setTime(String time)
		{
			this.time = time;
		}

		public int getZt()
		{
			return zt;
		}

		public void setZt(int zt)
		{
			this.zt = zt;
		}

		public MyLogEntity(String name, String action, String time, int zt)
		{
			this.name = name;
			this.action = action;
			this.time = time;
			this.zt = zt;
		}
	}
	
	public class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount() 
		{
			// Reads the outer list directly, so rows added later appear only after
			// notifyDataSetChanged.
			return list.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		@Override
		public View getView(int position, View cView, ViewGroup parent) 
		{
			// Inflates a row and caches its four TextViews in a Head tag only on first use;
			// recycled views reuse the tag, so every field must be rewritten below.
			if(cView == null)
			{
				Head head = new Head();
				cView = LayoutInflater.from(BuyLogActivity.this).inflate(R.layout.buylog_item, null);
				head.tv = (TextView) cView.findViewById(R.id.buylog_namevalue);
				head.tv1 = (TextView) cView.findViewById(R.id.buylog_actionvalue);
				head.tv2 = (TextView) cView.findViewById(R.id.buylog_timevalue);
				head.tv3 = (TextView) cView.findViewById(R.id.buylog_typevalue);
				cView.setTag(head);
			}
			
			Head head = (Head) cView.getTag();
			head.tv.setText(list.get(position).getName());
			head.tv1.setText(list.get(position).getAction());
			head.tv2.setText(list.get(position).getTime());
			// Both branches set text and colour because a recycled row may still carry the other
			// state; for example, a row first drawn for zt 1 and reused for zt 0 gets its colour
			// reset to the time field's colours.
			if(list.get(position).getZt() == 1)
			{
				head.tv3.setText("未兑换");
				head.tv3.setTextColor(getResources().getColor(R.color.title));
			}
			else
			{
				head.tv3.setText("已兑换");
				head.tv3.setTextColor(head.tv2.getTextColors());
			}
			
			return cView;
		}
		
		class Head{
			TextView tv,tv1,tv2,tv3;
		
		}	
	}
	
}
