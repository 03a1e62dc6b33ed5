/*
 * Lets a student pick schools in an area and submit them as wishes. onCreate reads the stored
 * student and the area extra, maps the grade to a school level, binds SelectAdapter and fetches
 * the area's school list. The response fills listschool and the autocomplete suggestions. Checkbox
 * clicks in the adapter add or remove entries in lists. The confirm text view calls
 * initlistItemID, which posts the ids in lists together with a wish level taken from the count
 * extra.
 */
package com.callerex.stusys.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.SchoolArea;
import com.callerex.stusys.entity.SchoolDataVo;
import com.callerex.stusys.entity.SchoolListVo;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.LogUtil;
import com.callerex.stusys.utils.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SelectSchoolActivity extends AbsActivity {

	ListView lv;
	AutoCompleteTextView content;
	Button soubtn;
	TextView tv;
	private Student stu;
	private SelectAdapter adapter;
	String areName;
	/**
	 * Schools returned by the server. The response replaces this list as a whole, and
	 * SelectAdapter reads it for count, items and names.
	 */
	List<SchoolListVo> listschool = new ArrayList<SchoolListVo>();
	/**
	 * Schools the user has ticked, in click order. Both the checkbox states and the submitted ids
	 * come from this list.
	 */
	List<SchoolListVo> lists = new ArrayList<SchoolListVo>();
	List<Integer> listItemID = new ArrayList<Integer>();
	private List<Boolean> listcbox;

	String code;
	int id = 0;
	private List<NameValuePair> params;

	private StringBuffer sbschool;

	private String schooleaname;

	private int scount;

	boolean bool = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setinfo_submitschool);
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		areName = getIntent().getStringExtra("aid");
		if (LogUtil.isOutShow) {
			code = "demo0001";
		} else {
			code = stu.getsStudentCode();
		}
		// With no area extra, a fixed default area name is used for the request.
		if (areName == null) {
			areName = "haidian";
		}
		// Must run before the adapter is attached and before the request starts, since lv, content
		// and tv are used right after.
		initview();
		// School level from grade: up to 6 gives 1, 7 to 9 gives 2, and above 9 leaves id at 0.
		// Grade 8, for example, sends school=2.
		if (stu.getCurrentGrade() <= 6) {
			id = 1;
		} else if (stu.getCurrentGrade() > 6 && stu.getCurrentGrade() <= 9) {
			id = 2;
		}
		// The adapter exists before the request starts, so the response handler can call
		// notifyDataSetChanged on it.
		if (adapter == null) {

			adapter = new SelectAdapter();
		}
		lv.setAdapter(adapter);
		// 完成选择按钮
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initlistItemID();
				
			}
		});

		// A DID_SUCCEED message carries the response body and ResultType 0 means success. Parse
		// errors are swallowed and the list stays empty.
		new HttpConnectionUtils(new AbsHandler(this) {
			public void handleMessage(Message msg) {
				SelectSchoolActivity.this.dismissPd();
				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
					String str = (String) msg.obj;
					if (!Tools.isNull(str)) {

						try {
							SchoolDataVo rdata = new Gson().fromJson(str,
									SchoolDataVo.class);
							if (rdata.getResultType() == 0) {
								SchoolArea asdata = rdata.getAppendData();
								listschool = asdata.getSchoolList();
								
								initbox(listschool);
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				}
			}
		})
				.get("http://wapi.vip-tutoring.example/vipApi/school?" + "area=" + areName + "&school=" + id);
		// The progress dialog shown here is dismissed by the handler on whatever message it
		// receives.
		showPd(null);

	}

	/**
	 * Builds the autocomplete suggestions from the school names and resets listcbox to one false
	 * per school; an empty list changes neither. Names are joined with commas and split again, so
	 * ["A","B"] gives "A,B,", then "A,B" once the trailing comma is removed, then two entries. A
	 * name that contains a comma becomes several entries.
	 */
	private void initbox(List<SchoolListVo> listsc) {
		if (listsc.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (SchoolListVo sl : listsc) {
				sb.append(sl.getSchoolName()).append(",");
			}
			sb.deleteCharAt(sb.length() - 1);

			String[] str = sb.toString().split(",");
			ArrayAdapter<String> arrayadapter = new ArrayAdapter<String>(this,
					R.layout.auto_layout, R.id.textview, str);
			content.setAdapter(arrayadapter);
			listcbox = new ArrayList<Boolean>();
			for (int i = 0; i < listsc.size(); i++) {
				listcbox.add(false);
			}
		}
	}

	/**
	 * Submits the ticked schools; with none ticked it only shows a prompt. listItemID collects the
	 * index of each non-null entry in lists and serves as the emptiness check.
	 */
	private void initlistItemID() {
		listItemID.clear();
		// wish_level comes from the count extra passed by the launching screen, and is 0 when that
		// extra is absent.
		scount = getIntent().getIntExtra("count", 0);
		for (int i = 0; i < lists.size(); i++) {
			if (lists.get(i) != null) {
				listItemID.add(i);
			}
		}
		
		if (listItemID.size() != 0) {
			StringBuffer sb = new StringBuffer();
			sbschool = new StringBuffer();
			// Ids are joined in click order, so ticking school 12 then school 35 sends
			// schools=12,35. Removing the last comma below needs at least one entry, which the
			// size check ensures.
			for(SchoolListVo sl : lists){
				sb.append(sl.getSchoolId()).append(",");
				
			}
			sb.deleteCharAt(sb.length() - 1);
			// 吧数据传回服务器
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("wish_level", String.valueOf(scount)));
			params.add(new BasicNameValuePair("schools", sb.toString()));

			new HttpConnectionUtils(new AbsHandler(this) {
				public void handleMessage(Message msg) {
					SelectSchoolActivity.this.dismissPd();
					if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
						String str = (String) msg.obj;
						if (!Tools.isNull(str)) {
							try {

							
								// Both result types show the server's Message text. A missing
								// field or bad JSON lands in the catch and shows nothing.
								if(new JSONObject(str).getInt("ResultType")==7){
									String strmsg = new JSONObject(str).getString("Message");
									Tools.showInfo(SelectSchoolActivity.this, strmsg);
									
								}else{
									String strmsg = new JSONObject(str).getString("Message");
									Tools.showInfo(SelectSchoolActivity.this, strmsg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}).postParams("http://wapi.vip-tutoring.example/vipApi/student-wish/" + stu.getsStudentCode(), params);

			showPd(null);
		} else {
			Tools.showInfo(this, "请选择学校");
		}
	}

	private void initview() {
		TextView tv = (TextView) findViewById(R.id.tvTitle1);
		tv.setText("学校");
		this.tv = (TextView) findViewById(R.id.righttvTitle);
		this.tv.setText("确认");
		lv = (ListView) findViewById(R.id.sousuolistview);

		content = (AutoCompleteTextView) findViewById(R.id.sousuocontent);

	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		}
	}

	/**
	 * Each row shows a school name with a checkbox. The checkbox state comes from membership in
	 * lists, not from the recycled view.
	 */
	class SelectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listschool.size();
		}

		@Override
		public Object getItem(int position) {
			return listschool.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			Headler h;
			if (v == null) {
				h = new Headler();
				v = LayoutInflater.from(SelectSchoolActivity.this).inflate(
						R.layout.selectschool_item, null);
				h.tvxsc = (TextView) v.findViewById(R.id.textView1);
				h.boxsc = (CheckBox) v.findViewById(R.id.checkBox1);
				v.setTag(h);
			}
			// Recycled views keep their Headler tag, so the child views are looked up only when a
			// row is first inflated.
			h = (Headler) v.getTag();
			final SchoolListVo listvo = (SchoolListVo) getItem(position);
			h.tvxsc.setText(listschool.get(position).getSchoolName());
			// 选中时
			if (lists.contains(listvo)) {
				h.boxsc.setChecked(true);
			}else{
				h.boxsc.setChecked(false);
			}
			
			// The listener is set on every bind, so a recycled checkbox toggles the school now at
			// this position. The checkbox flips its own checked state on click, while this handler
			// keeps lists in step.
			h.boxsc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					
					if(!lists.contains(listvo)){
						lists.add(listvo);
						
					}else{
						lists.remove(listvo);
					}
				
				}
			});
			return v;
		}

		class Headler {
			CheckBox boxsc;
			TextView tvxsc;
		}
	}
}
