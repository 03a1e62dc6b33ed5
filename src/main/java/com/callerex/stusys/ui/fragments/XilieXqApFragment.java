/*
 * Lists the lessons of a series, reading them from the static XilieXqActivity.aplist. onCreateView
 * binds the ListView, chooses the list and attaches the adapter only once. onResume and
 * notifyDataSetChanged copy the activity's list into aplist again and redraw the rows. The adapter
 * reads aplist at call time, so reassigning the field is enough for new data to show.
 */
package com.callerex.stusys.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsFragment;
import com.callerex.stusys.entity.XilieClassLessons;
import com.callerex.stusys.ui.activities.XilieXqActivity;

import java.util.ArrayList;
import java.util.List;

public class XilieXqApFragment extends AbsFragment {
	View view;
	ListView lv;
	XilieapAdapter apAdapter;
	List<XilieClassLessons> aplist;
	List<XilieApVo> list;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.xiliexqapfagemant, container,false);
		initview();
		// On a first creation aplist is null, so an empty list is used and the rows stay empty
		// until onResume copies the activity's list; a later view creation on the same instance
		// takes the activity's list directly.
		if (aplist == null) {
			aplist = new ArrayList<XilieClassLessons>();
		}else {
			aplist = XilieXqActivity.aplist;
		}
		// 为ListView填充数据
		
		if (apAdapter == null) {
			apAdapter = new XilieapAdapter();
		}
		// 判断Listview是否有设置适配器
		if (lv.getAdapter() == null) {
			lv.setAdapter(apAdapter);
		} else {
			apAdapter.notifyDataSetChanged();
		}
		return view;
	}
	private void initview() {
		lv=(ListView) view.findViewById(R.id.xilieapList);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reads the activity's current list every time the fragment resumes, which happens after
		// onCreateView, so the adapter exists by the time of the refresh.
		aplist = XilieXqActivity.aplist;
		notifyDataSetChanged();
	}
	/**
	 * Replaces aplist only when the activity's list is non-null, then redraws. apAdapter must
	 * already exist, which onCreateView guarantees.
	 */
	public void notifyDataSetChanged() {
		if (XilieXqActivity.aplist != null) {
			aplist = XilieXqActivity.aplist;
		}
		apAdapter.notifyDataSetChanged();
	}
	public class XilieapAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count follows aplist, whichever list the field currently refers to.
			return aplist.size();
		}

		@Override
		public Object getItem(int position) {
			// getView reads rows straight from aplist by position, so getItem and getItemId are
			// not used for display.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// Inflation and lookups happen only for new rows. Recycled rows reuse the ViewHolder
			// stored in the tag.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.xiliexqapfagemant_item, null);
				holder.subname = (TextView) view.findViewById(R.id.xilieap_classname);
				holder.tname=(TextView) view.findViewById(R.id.xilieap_tname);
				holder.pd=(TextView) view.findViewById(R.id.xielieap_pd);
				holder.classtime=(TextView) view.findViewById(R.id.xilieclassap_time);
				holder.img=(ImageView) view.findViewById(R.id.class_list);
				holder.content=(TextView) view.findViewById(R.id.xielieap_content);
				view.setTag(holder);
			}
			// Read from the tag for both new and recycled rows, so the setters below always work
			// on the row's own views.
			holder = (ViewHolder) view.getTag();
			// Prefixes the title with the lesson number, e.g. sort 3 and title "X" give "第3节  X".
			holder.subname.setText("第"+aplist.get(position).getSort()+"节"+"  "+aplist.get(position).getTitle());
			holder.tname.setText(aplist.get(position).getTeacher_name());
			// A non-numeric status throws NumberFormatException here. 1 hides pd, 2 shows it with
			// the layout's live text, 3 with the ended text, and other values leave pd unchanged.
			int status=Integer.parseInt(aplist.get(position).getStatus());
			switch (status) {
			case 1:
				holder.pd.setVisibility(View.GONE);
				break;
			case 2:
				holder.pd.setVisibility(View.VISIBLE);
				holder.pd.setText("正在直播");
				break;
			case 3:
				holder.pd.setVisibility(View.VISIBLE);
				holder.pd.setText("直播已经结束");
				break;

			default:
				break;
			}

			holder.content.setText(aplist.get(position).getIntro());
			// Shows the class date on one line, then the begin and end times joined by a dash on
			// the next.
			holder.classtime.setText(aplist.get(position).getClass_date()+"\n"+aplist.get(position).getClass_begin_time()+"-"+aplist.get(position).getClass_end_time());
			return view;
		}

		/**
		 * Caches the row's view lookups so that recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView subname;//课程名字
			TextView tname;//老师名字
			TextView pd;//直播状态
			TextView content;//课程内容
			TextView classtime;//课程时间
			ImageView img;//图片

		}
	}
	public class XilieApVo{
		String sub_naem;//课程名字
		String tea_naem;//老师名字
		String pd;//直播状态
		String content;//课程内容
		public String getSub_naem() {
			return sub_naem;
		}
		public void setSub_naem(String sub_naem) {
			this.sub_naem = sub_naem;
		}
		public String getTea_naem() {
			return tea_naem;
		}
		public void setTea_naem(String tea_naem) {
			this.tea_naem = tea_naem;
		}
		public String getPd() {
			return pd;
		}
		public void setPd(String pd) {
			this.pd = pd;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public XilieApVo(String sub_naem, String tea_naem, String pd,
				String content) {
			super();
			this.sub_naem = sub_naem;
			this.tea_naem = tea_naem;
			this.pd = pd;
			this.content = content;
		}
		
	}
}
