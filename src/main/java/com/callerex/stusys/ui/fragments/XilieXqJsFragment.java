/*
 * Shows a series' signup summary and a list of overview entries, both taken from the static fields
 * XilieXqActivity.aclass and gylist. onCreateView starts from an empty list and a blank
 * XilieClassApplyClass when the fields are unset, fills the six summary labels and attaches a new
 * adapter. onResume copies the activity's current values, refills the labels and redraws the list.
 * initview must run before initData, because initData writes into the views it binds.
 */
package com.callerex.stusys.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsFragment;
import com.callerex.stusys.entity.XilieClassApplyClass;
import com.callerex.stusys.entity.XilieClassGaiYao;
import com.callerex.stusys.ui.activities.XilieXqActivity;

import java.util.ArrayList;
import java.util.List;

public class XilieXqJsFragment extends AbsFragment {
	List<XilieClassGaiYao> gylist;
	XilieClassApplyClass aclass;
	TextView ztea,jqplay,bm,sclass,shclass,classap;
	View view;
	ListView lView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.xiliexqjsfagemant, container,false);
		initview();
		// On a first creation both fields are null, so blank placeholders are shown; real data
		// arrives in onResume.
		if (gylist==null) {
			gylist=new ArrayList<XilieClassGaiYao>();
		}else {
			gylist=XilieXqActivity.gylist;
		}
		if (aclass==null) {
			aclass=new XilieClassApplyClass();
		}else {
			aclass=XilieXqActivity.aclass;
		}
		initData();
		// A new adapter is made on each view creation, but it reads the gylist field at call time,
		// so later reassignments in onResume are still shown.
		MyJsAdapter jsAdapter=new MyJsAdapter();
		lView.setAdapter(jsAdapter);
		return view;
	}
	private void initview() {
		ztea=(TextView) view.findViewById(R.id.myteacher_ztea);
		jqplay=(TextView) view.findViewById(R.id.myteacher_jinqiplay);
		bm=(TextView) view.findViewById(R.id.myteacher_applay);
		sclass=(TextView) view.findViewById(R.id.myteacher_applyclass);
		shclass=(TextView) view.findViewById(R.id.myteacher_shclass);
		classap=(TextView) view.findViewById(R.id.myteacher_classap);
		lView=(ListView) view.findViewById(R.id.applytolistview);
	}
	private void initData() {
		ztea.setText(aclass.getTeacher_names());
		jqplay.setText(aclass.getLive_time());
		bm.setText(aclass.getDeadline());
		sclass.setText(aclass.getGrade_names());
		shclass.setText(aclass.getSubject_names());
		// Summarises the schedule, e.g. lesson count 10 and lesson hours 20 give "共10次20个小时".
		classap.setText("共"+aclass.getLesson_count()+"次"+aclass.getLesson_hour()+"个小时");
	}
	public class MyJsAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return gylist.size();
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
		public View getView(int position, View cView, ViewGroup parent) {
			Head head; 	
			// Inflation and lookups happen only for new rows; recycled rows reuse the Head kept in
			// the tag.
			if (cView == null) {
				cView = LayoutInflater.from(getActivity()).inflate(
						R.layout.applyto_activityfrg, null);
				head = new Head();

				// 初始化控件
			
				head.title = (TextView) cView.findViewById(R.id.apply_title);
				head.content = (TextView) cView.findViewById(R.id.apply_content);
				// 存Head
				cView.setTag(head);
			}
			head = (Head) cView.getTag();
			// 标题
			head.title.setText(gylist.get(position).getTitle());
			head.content.setText(gylist.get(position).getContent());
			return cView;
		}
		class Head {
			TextView title;
			TextView content;// 信息
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreateView, so the labels and the adapter already exist when they are
		// refilled here.
		gylist = XilieXqActivity.gylist;
		aclass = XilieXqActivity.aclass;
		initData();
		((BaseAdapter) lView.getAdapter()).notifyDataSetChanged();
	}
}
