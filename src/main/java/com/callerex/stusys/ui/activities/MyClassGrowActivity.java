/*
 * Lists the lesson reports for the ClassPlan passed as "classplancp". It sends a signed request
 * with the plan's course and teacher codes. On a resultType of 0 it replaces list with the
 * returned records in reverse order and refreshes the adapter. A tapped row without a report URL
 * opens MyClassEndXQActivity with the record, the plan and the row position. A row with a URL
 * opens MyWebStudyActivity on that URL. MyAdapter reads the activity's list field directly, so
 * assigning a new list and calling notifyDataSetChanged is what updates the screen.
 */
package com.callerex.stusys.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.entity.ClassDetail;
import com.callerex.stusys.entity.ClassDetailData;
import com.callerex.stusys.entity.ClassPlan;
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
 * 
 * 课节报告界面
 * 显示的是课节报告的列表
 *
 */
public class MyClassGrowActivity  extends AbsActivity {

	ListView listView; 

	private ClassPlan  cp;

	MyAdapter myAdapter;

	/**
	 * Starts empty, so the list shows no rows until a successful response replaces it.
	 */
	List<ClassDetail> list;

	ProgressDialogGS pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myclassgrow_ativity);
		initview();

		//给listview添加adapter,然后listview就会显示出来

		list =new ArrayList<ClassDetail>();

		myAdapter =new MyAdapter();

		listView.setAdapter(myAdapter);

		// The listener reads cp when a row is tapped. By then cp has already been assigned later
		// in onCreate.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(list.get(position).getLesson_report_url_wx() == null){
					Intent  intent =new Intent(MyClassGrowActivity.this, MyClassEndXQActivity.class);
					ClassDetail  end =list.get(position);
					intent.putExtra("end", end);
					Bundle b = new Bundle();
					b.putSerializable("classplan", cp);
					intent.putExtras(b);
					// Rows are in reversed order and the receiver subtracts this position from the
					// plan's lesson count. For example, with sHasLesson "12/20", row 2 is shown as
					// lesson 10.
					intent.putExtra("endcishu", position);
					startActivity(intent);
				}
				else {
					Intent intent = new Intent(MyClassGrowActivity.this, MyWebStudyActivity.class);
					intent.putExtra("url", list.get(position).getLesson_report_url_wx());
					startActivity(intent);
				}
			}

		});

		// If this extra is absent, cp is null: no request is sent and the list stays empty.
		cp =(ClassPlan) this.getIntent().getExtras().get("classplancp");

		//如果传递过来的数据不为空，那么从服务器获取学习报告的信息
		if(cp != null){

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Both codes come from the plan and identify which lessons' reports the server
			// returns.
			params.add(new BasicNameValuePair("sKeChengCode", cp.getsKeChengCode()));
			params.add(new BasicNameValuePair("sTeacherCode", cp.getsTeacherCode()));
			new HttpConnectionUtils( new AbsHandler(MyClassGrowActivity.this) {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					if(msg.what==HttpConnectionUtils.DID_SUCCEED){//通过
						ClassDetailData  cdd;
						String  str =(String) msg.obj;

						if(!Tools. isNull(str)){
							cdd= new Gson().fromJson(str, ClassDetailData.class);
							// Only resultType 0 is treated as success; any other value leaves the
							// current list and rows as they are.
							if(cdd.getResultType()==0) {

								list=cdd.getAppendData();
								// Reverses the returned list in place before it becomes the
								// adapter's data.
								Collections.reverse(list); //逆向排序一下数组
								myAdapter.notifyDataSetChanged();
							}
						}
					}
				}

			}).getWithSign("http://vipapi.school.example/api/StudentLessonHeLu/GetStudentLessonComment",params);
		}

	}

	private void initview() {
		((TextView)findViewById(R.id.tvTitle)).setText("课节报告");
		listView =(ListView) findViewById(R.id.lvGrowClassDetail);
	}


	public void doClick(View v){
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

	//自定义adapter
	class MyAdapter  extends BaseAdapter{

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
			// Every id is 0; the click listener uses the position, not the id.
			return 0;
		}
		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			//自定义listview一个自定义的item layout文件
			View layout=LayoutInflater.from(MyClassGrowActivity.this).inflate(R.layout.myclassgrowitem, null);

			ClassDetail  cd =(ClassDetail) getItem(i);
			// Both branches fill the same three texts. Rows that have a report URL additionally
			// get a green-yellow background.
			if(list.get(i).getLesson_report_url_wx() == null){
				((TextView)layout.findViewById(R.id.tvsubjectname)).setText(cp.getsXueKeName());
				((TextView)layout.findViewById(R.id.tvclasstime)).setText(cd.getDtDateReal().substring(0, cd.getDtDateReal().indexOf("T")));
				((TextView)layout.findViewById(R.id.tvclassteacher)).setText(cd.getTeacherName());
			}
			else {
				((RelativeLayout)layout.findViewById(R.id.beijing)).setBackgroundColor(getResources().getColor(R.color.greenyellow));

				((TextView)layout.findViewById(R.id.tvsubjectname)).setText(cp.getsXueKeName());
				((TextView)layout.findViewById(R.id.tvclasstime)).setText(cd.getDtDateReal().substring(0, cd.getDtDateReal().indexOf("T")));
				((TextView)layout.findViewById(R.id.tvclassteacher)).setText(cd.getTeacherName());
			}
			return layout;
		}
	}
}
