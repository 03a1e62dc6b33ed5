/*
 * Shows the lesson-by-lesson history of one course. The ClassPlan comes in the "classplan" extra
 * and the student from StorageManager; the course and teacher codes are sent with getWithSign, and
 * a successful reply is parsed by Gson into ClassDetailData. Its list replaces the adapter's
 * source in reverse order, and each row combines one lesson with fields of the ClassPlan and the
 * student.
 */
package com.callerex.stusys.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.ClassDetail;
import com.callerex.stusys.entity.ClassDetailData;
import com.callerex.stusys.entity.ClassPlan;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.Tools;
import com.callerex.stusys.view.ProgressDialogGS;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 课程详情
 *
 */
public class ClassDetailActivity extends AbsActivity {
	ProgressDialogGS pd;
	ListView listView;
	List<ClassDetail> list;
	MyAdapter myAdapter;
	private ClassPlan cp;
	private Student stu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_detail);
		stu=StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("课程详情");
		listView=(ListView) findViewById(R.id.lvClassDetail);
		list=new ArrayList<ClassDetail>();
		myAdapter=new MyAdapter();
		listView.setAdapter(myAdapter);
		Bundle b=getIntent().getExtras();
		// Without a ClassPlan no request is made and the list stays empty.
		cp=(ClassPlan) b.get("classplan");
		if (cp!=null) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sKeChengCode", cp.getsKeChengCode()));
			params.add(new BasicNameValuePair("sTeacherCode", cp.getsTeacherCode()));
			HttpConnectionUtils httpConnectionUtils = new HttpConnectionUtils(new AbsHandler(this) {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Only a DID_SUCCEED message with a non-empty body and ResultType 0 updates
					// the list; any other reply leaves it unchanged.
					if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
						String str = (String) msg.obj;
						if (!Tools.isNull(str)) {
							Gson gson = new Gson();
							ClassDetailData cdd = gson.fromJson(str, ClassDetailData.class);
							if(cdd.getResultType()==0){
								list = cdd.getAppendData();
								// Reversing moves the last entry of the reply to position 0;
								// getView numbers rows counting down from that position.
								Collections.reverse(list);
								myAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			});
			httpConnectionUtils.getWithSign("http://vipapi.school.example/api/StudentLessonHeLu/GetStudentLessonComment", params);
		}
	}
	
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// A new row is inflated on every call; the recycled view passed in is not reused.
			View view1=LayoutInflater.from(ClassDetailActivity.this).inflate(R.layout.class_detail_item, null);
			// The date shown is the text of getDtDateReal before its first "T", so that value must
			// contain a "T" for substring to succeed.
			ClassDetail cd=(ClassDetail) getItem(i);
			((TextView)view1.findViewById(R.id.tvClassName)).setText(cd.getLesson_topic());
			((TextView)view1.findViewById(R.id.tvKemu)).setText(cp.getsXueKeName());
			((TextView)view1.findViewById(R.id.tvTime)).setText(cd.getDtDateReal().substring(0,cd.getDtDateReal().indexOf("T")));
			// The lesson number counts down from the part of sHasLesson before the first slash:
			// for "12/20", row 0 shows 第12次 and row 1 shows 第11次; that part must parse as an
			// integer.
			String[] st = cp.getsHasLesson().split("/");
			int keci=Integer.valueOf(st[0])-i;
			((TextView)view1.findViewById(R.id.tvKeci)).setText("第"+keci+"次");
			((TextView)view1.findViewById(R.id.tvShoukelaoshi)).setText(cd.getTeacherName());
			((TextView)view1.findViewById(R.id.tvBanzhuren)).setText(cd.getClassAdviserName());
			((TextView)view1.findViewById(R.id.tvKechengzhuangt)).setText(cd.getsStatus());
			((TextView)view1.findViewById(R.id.tvComment)).setText(cd.getComment());
			((TextView)view1.findViewById(R.id.tvKechengschool)).setText(stu.getsDeptName());
			return view1;
		}
	}
}
