/*
 * Shows a student's lessons and programs on two tabs and lets the student filter each by course
 * name through a drop-down popup. Lessons come from the getlesson endpoint and are parsed by the
 * handler `handler` into kList and tlList, which feed the grid and the first popup. Programs come
 * from the getprogram endpoint and are parsed by `hand` into mylist and namelist, which feed the
 * list and the second popup. onCreate must run initview before setMonthData and setMonthData1
 * because those read pw and pw1. `hand` is only assigned at the end of onCreate, and tcAdapter is
 * only created when the second tab is clicked.
 */
package com.callerex.stusys.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.MyFdProgramlist;
import com.callerex.stusys.entity.MyFdProgramname;
import com.callerex.stusys.entity.MyFdRoot;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.entity.TextFKechenglist;
import com.callerex.stusys.entity.TextFLessonlist;
import com.callerex.stusys.entity.TextFRoot;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.Tools;
import com.callerex.stusys.view.PopupWindowGS;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TextExamActivity extends AbsActivity {
	View one;
	View two;
	TextView tv;
	TextView tv1;
	LinearLayout glinear;
	LinearLayout llinear;
	LinearLayout linear1;
	LinearLayout linear2;

	int i;
	/**
	 * `handler` receives lesson replies and `hand` receives program replies; each request is given
	 * the handler whose lists it refills.
	 */
	Handler hand, handler;
	MyTconAdapter tcAdapter;
	MyTAdapter tAdapter;
	Student stu;
	/**
	 * These four lists are shared by the handlers, which refill them, and by the adapters and
	 * popups, which read them by position at draw and click time.
	 */
	List<MyFdProgramname> namelist;
	List<MyFdProgramlist> mylist;
	List<TextFLessonlist> tlList;
	List<TextFKechenglist> kList;
	MyClassAdapter myClassAdapter;
	MyClassAdapter1 myClassAdapter1;
	GridView gview;
	ListView lview;
	private PopupWindowGS pw, pw1;
	LinearLayout xkname;
	TextView classname,classname1;
	private ListView lvChooseMonth;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textexam_activity);
		// Every request appends this student's code as the ucode parameter.
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		initview();
		// On a fresh onCreate these fields are still null, so the lists are created here before
		// any adapter can call getCount on them.
		if (kList == null) {
			kList = new ArrayList<TextFKechenglist>();
		}
		if (tlList == null) {
			tlList = new ArrayList<TextFLessonlist>();
		}
		if (mylist == null) {
			mylist = new ArrayList<MyFdProgramlist>();
		}
		if (namelist == null) {
			namelist = new ArrayList<MyFdProgramname>();
		}
		tAdapter = new MyTAdapter();
		gview.setAdapter(tAdapter);

		// Both lesson lists are cleared before parsing, so a reply whose status is not "1" leaves
		// them empty and only shows the reply's msg.
		handler = new AbsHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dismissPd();
				// A failed request (DID_ERROR) carries its exception, not a reply.
				String str = msg.what == HttpConnectionUtils.DID_SUCCEED ? (String) msg.obj : null;
				if (!Tools.isNull(str)) {
					try {
						tlList.clear();
						kList.clear();
						JSONObject json = new JSONObject(str);
						if (json.getString("status").equals("1")) {
							TextFRoot root = new Gson().fromJson(str,
									TextFRoot.class);
							kList.addAll(root.getKechenglist());
							// The extra entry is appended after the server's courses, so it is
							// always the last row of the first popup; choosing it sends the
							// request with no skechengname filter.
							kList.add(new TextFKechenglist("全部"));
							tlList.addAll(root.getLessonlist());
							// Only the grid adapter is notified; MyClassAdapter reads kList
							// directly when the popup is next drawn.
							tAdapter.notifyDataSetChanged();
						} else {
							Tools.showInfo(TextExamActivity.this,
									json.getString("msg"));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		// The first load asks for all lessons without a course filter; showPd shows a progress
		// dialog that the handler dismisses when any reply arrives.
		new HttpConnectionUtils(handler)
				.get("http://vip.tutoring.example/api/xyapp/getlesson?ucode=" + stu.getsStudentCode());
		showPd(null);
		// Both calls reuse the lvChooseMonth field, so afterwards it refers to pw1's list; each
		// listener was bound to its own popup's list.
		this.setMonthData();
		this.setMonthData1();
		gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(TextExamActivity.this,
						TextExamXqActivity.class);
				// The lesson's item bank list is passed whole under "list", so its element type
				// must be serializable for the extra to be stored.
				intent.putExtra("list", (Serializable) tlList.get(position)
						.getItembank());
				startActivity(intent);
			}
		});
		lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			String[] sts;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// program_url takes priority over program_html; if both are empty
				// LookFudaoActivity is started with neither extra.
				String programUrl = mylist.get(position).getProgram_url();
				String programHtml = mylist.get(position).getProgram_html();
				Intent intent = new Intent(TextExamActivity.this,
						LookFudaoActivity.class);
				if (!Tools.isNull(programUrl)) {

					String url = "";
					System.out.println(programUrl);
					if (!Tools.isNull(programUrl)) {
						// the program URL may hold several '|'-separated entries; the last one is used
						if (programUrl.indexOf(programUrl) != -1) {
							sts = programUrl.split("\\|");
							url = sts[sts.length - 1];
						} else {
							url = programUrl;
						}
					}
					intent.putExtra("url", url);
				} else if (!Tools.isNull(programHtml)) {
					intent.putExtra("url1", programHtml);
				}
				startActivity(intent);
			}
		});
		initFdActivity();
	}

	/**
	 * Toggles the course popup: it closes it if open, otherwise drops it down below the
	 * xuekengname1 view.
	 */
	private void showPop() {
		if (pw != null) {
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				pw.showAsDropDown(findViewById(R.id.xuekengname1));
			}
		}
	}

	private void showPop1() {
		if (pw1 != null) {
			if (pw1.isShowing()) {
				pw1.dismiss();
			} else {
				pw1.showAsDropDown(findViewById(R.id.xuekengname2));
			}
		}
	}

	/**
	 * Binds the first popup's list to kList; picking row i shows that course name in classname,
	 * refetches lessons filtered by it through `handler`, and closes the popup.
	 */
	private void setMonthData() {
		lvChooseMonth = (ListView) pw.getContentView().findViewById(
				R.id.listViewbaogao);
		lvChooseMonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				classname.setText(kList.get(i).getSkechengname());
				String str=classname.getText().toString();
				if (classname.getText().toString() != null) {
							if(str.equals("全部")){
								new HttpConnectionUtils(handler).get("http://vip.tutoring.example/api/xyapp/getlesson?ucode=" + stu.getsStudentCode());

							}else{
								new HttpConnectionUtils(handler).get("http://vip.tutoring.example/api/xyapp/getlesson?ucode=" +stu.getsStudentCode()+"&skechengname="+str);

							}
				}
				pw.dismiss();
			}
		});

		// The adapter is attached only once; later calls just ask the existing one to redraw.
		if (myClassAdapter == null) {
			myClassAdapter = new MyClassAdapter();
		}
		if (lvChooseMonth.getAdapter() == null) {
			lvChooseMonth.setAdapter(myClassAdapter);
		} else {
			myClassAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same as setMonthData but for programs: it reads namelist, writes classname1, and sends the
	 * filtered getprogram request through `hand`, which is read when clicked and so is set by
	 * then.
	 */
	private void setMonthData1() {
		lvChooseMonth = (ListView) pw1.getContentView().findViewById(
				R.id.listViewbaogao);
		lvChooseMonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				classname1.setText(namelist.get(i).getKecheng_name());
				String str=classname1.getText().toString();
				if (classname1.getText().toString() != null) {
		 if(str.equals("全部")){
					new HttpConnectionUtils(hand)
							.get("http://vip.tutoring.example/api/xyapp/getprogram?ucode=" + stu.getsStudentCode());

				}else{
					new HttpConnectionUtils(hand)
							.get("http://vip.tutoring.example/api/xyapp/getprogram?ucode=" + stu.getsStudentCode()+"&kecheng_name="+str);

				}
				}
				pw1.dismiss();
			}
		});

		if (myClassAdapter1 == null) {
			myClassAdapter1 = new MyClassAdapter1();
		}
		if (lvChooseMonth.getAdapter() == null) {
			lvChooseMonth.setAdapter(myClassAdapter1);
		} else {
			myClassAdapter1.notifyDataSetChanged();
		}
	}

	/**
	 * Course-name rows for the lesson popup; getItem and getItemId carry nothing, so click
	 * handlers index kList by position.
	 */
	class MyClassAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return kList.size();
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
		public View getView(int position, View v, ViewGroup parent) {
			// A recycled row view is reused and only its text is replaced.
			if (v == null) {
				v = LayoutInflater.from(TextExamActivity.this).inflate(
						R.layout.class_choose_item, null);
			}
			((TextView) v.findViewById(R.id.tvDate)).setText(kList
					.get(position).getSkechengname());
			return v;
		}
	}

	/**
	 * Course-name rows for the program popup, indexed into namelist by position in the same way.
	 */
	class MyClassAdapter1 extends BaseAdapter {
		@Override
		public int getCount() {
			return namelist.size();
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
		public View getView(int position, View v, ViewGroup parent) {
			if (v == null) {
				v = LayoutInflater.from(TextExamActivity.this).inflate(
						R.layout.class_choose_item, null);
			}
			((TextView) v.findViewById(R.id.tvDate)).setText(namelist.get(
					position).getKecheng_name());
			return v;
		}
	}

	/**
	 * Both popups inflate the same layout, so each holds its own listViewbaogao list, which
	 * setMonthData and setMonthData1 look up separately.
	 */
	private void initview() {
		((TextView) this.findViewById(R.id.tvTitle)).setText("我的测辅");
		one = findViewById(R.id.view_frist);
		two = findViewById(R.id.view_second);
		tv = (TextView) findViewById(R.id.mywrong_sxclass);
		tv1 = (TextView) findViewById(R.id.mywrong_leixing);
		glinear = (LinearLayout) findViewById(R.id.linear_gridview);
		llinear = (LinearLayout) findViewById(R.id.linear_listview);
		linear1 = (LinearLayout) findViewById(R.id.xueke__1);
		linear2 = (LinearLayout) findViewById(R.id.tixing__1);
		gview = (GridView) findViewById(R.id.textexam_gridview);
		lview = (ListView) findViewById(R.id.textexam_listview);
		xkname = (LinearLayout) findViewById(R.id.xuekengname);

		pw = new PopupWindowGS(this,
				R.layout.myxuexibaogao_pwitem);
		pw1 = new PopupWindowGS(this,
				R.layout.myxuexibaogao_pwitem);
		pw.setOutsideTouchable(true);
		pw1.setOutsideTouchable(true);
		classname=(TextView)findViewById(R.id.classname);
		classname1=(TextView)findViewById(R.id.classname1);
		linear1.setOnClickListener(viewOnClick);
		linear2.setOnClickListener(viewOnClick);
	}

	/**
	 * Lesson grid cells showing an item bank title and a thumbnail; the Head holder is cached in
	 * the view tag so recycled cells skip the findViewById lookups.
	 */
	public class MyTAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return tlList.size();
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
			if (view == null) {
				head = new Head();
				view = LayoutInflater.from(TextExamActivity.this).inflate(
						R.layout.textjphoto_item, null);
				head.tv = (TextView) view.findViewById(R.id.textjphoto_title);
				head.img = (ImageView) view.findViewById(R.id.textjphoto_pic);
				view.setTag(head);
			}
			head = (Head) view.getTag();
			head.tv.setText(tlList.get(position).getItembank_title());
			// The thumbnail is the first item bank entry's url_show prefixed with the server host;
			// an empty bank passes null so the image loader gets no address.
			ImageLoader.getInstance().displayImage(tlList.get(position).getItembank().isEmpty() ? null :
					"http://vip.tutoring.example"
							+ tlList.get(position).getItembank().get(0)
									.getUrl_show(), head.img);
			return view;
		}

		class Head {
			ImageView img;
			TextView tv;
		}
	}

	/**
	 * Program rows whose button leads either to writing a comment or to viewing the existing one,
	 * depending on prcoments.
	 */
	public class MyTconAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mylist.size();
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
		public View getView(final int position, View view, ViewGroup parent) {
			Head head;
			if (view == null) {
				head = new Head();
				view = LayoutInflater.from(TextExamActivity.this).inflate(
						R.layout.textcontent_item, null);
				head.tv = (TextView) view.findViewById(R.id.tc_title);
				head.btn = (Button) view.findViewById(R.id.tcitem_lookingdp);
				view.setTag(head);
			}
			head = (Head) view.getTag();
			head.tv.setText(mylist.get(position).getKecheng_name());
			// The style and label depend only on whether prcoments is empty; the two branches
			// cover every case.
			if (!Tools.isNull(mylist.get(position).getPrcoments())) {
				head.btn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shape_dianping));
				head.btn.setText("查看点评");
			} else if (Tools.isNull(mylist.get(position).getPrcoments())) {
				head.btn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shape_myzixun));
				head.btn.setText("点评");
			}
			// The listener is set on every bind because recycled rows would otherwise keep the
			// click target of an earlier position; position is final so the inner class can
			// capture it.
			head.btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Tools.isNull(mylist.get(position).getPrcoments())) {
						Intent intent = new Intent(TextExamActivity.this,
								DianPingActivity.class);
						// A program with no comment yet opens DianPingActivity with its id,
						// student name and course name and code; one with a comment opens
						// TextExaDpActivity keyed by student code, course code and id.
						intent.putExtra("pid", mylist.get(position).getId());
						intent.putExtra("uname", mylist.get(position)
								.getStudent_name());
						intent.putExtra("kecheng_name", mylist.get(position)
								.getKecheng_name());
						intent.putExtra("kecheng_code", mylist.get(position)
								.getKecheng_code());
						startActivity(intent);
					} else if (!Tools.isNull(mylist.get(position)
							.getPrcoments())) {
						Intent intent = new Intent(TextExamActivity.this,
								TextExaDpActivity.class);
						intent.putExtra("stuid", stu.getsStudentCode());
						intent.putExtra("kcode",
								mylist.get(position).getKecheng_code());
						intent.putExtra("uname", mylist.get(position)
								.getStudent_name());
						intent.putExtra("pid", mylist.get(position).getId());
						startActivity(intent);
					}
				}
			});
			return view;
		}

		class Head {
			TextView tv;
			Button btn;
		}
	}

	/**
	 * Switches tabs by showing one container, hiding the other, and swapping the title color
	 * between the two labels and underline views.
	 */
	View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.xueke__1:
				// The lesson tab only redraws from the lists already loaded and sends no request.
				tAdapter.notifyDataSetChanged();
				glinear.setVisibility(View.VISIBLE);
				llinear.setVisibility(View.GONE);
				tv.setTextColor(getResources().getColor(R.color.title));
				tv1.setTextColor(getResources().getColor(R.color.black));
				one.setBackgroundColor(getResources().getColor(R.color.title));
				two.setBackgroundColor(getResources().getColor(R.color.white));
				break;
			case R.id.tixing__1:
				// A new adapter is set before the request is sent, so the notify in `hand` reaches
				// the adapter now on screen; each click also reloads the unfiltered program list.
				tcAdapter = new MyTconAdapter();
				lview.setAdapter(tcAdapter);
				llinear.setVisibility(View.VISIBLE);
				glinear.setVisibility(View.GONE);
				tv1.setTextColor(getResources().getColor(R.color.title));
				tv.setTextColor(getResources().getColor(R.color.black));
				two.setBackgroundColor(getResources().getColor(R.color.title));
				one.setBackgroundColor(getResources().getColor(R.color.white));
				new HttpConnectionUtils(hand)
						.get("http://vip.tutoring.example/api/xyapp/getprogram?ucode=" + stu.getsStudentCode());
				showPd(null);
				break;

			}
		}
	};

	/**
	 * Routes clicks by view id: the two course selectors toggle their popups and the back button
	 * closes the activity.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.xuekengname1:
			showPop();
			break;
			case R.id.xuekengname2:
				showPop1();
				break;
		case R.id.btnBack:
			this.finish();
			break;
		}
	}

	/**
	 * Builds `hand`, which parses program replies into mylist and namelist in the same way
	 * `handler` handles lessons, but catches only JSONException.
	 */
	private void initFdActivity() {
		hand = new AbsHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dismissPd();
				// A failed request (DID_ERROR) carries its exception, not a reply.
				String str = msg.what == HttpConnectionUtils.DID_SUCCEED ? (String) msg.obj : null;
				if (!Tools.isNull(str)) {
					try {
						mylist.clear();
						namelist.clear();
						JSONObject json = new JSONObject(str);
						if (json.getString("status").equals("1")) {
							MyFdRoot root = new Gson().fromJson(str,
									MyFdRoot.class);
							mylist.addAll(root.getProgramlist());
							namelist.addAll(root.getProgramname());
							// As with courses, the appended entry is the last popup row and
							// triggers a getprogram request with no kecheng_name filter.
							namelist.add(new MyFdProgramname("全部"));
							tcAdapter.notifyDataSetChanged();
						} else {
							Tools.showInfo(TextExamActivity.this,
									json.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

	}

	/**
	 * When the activity comes back while the program tab is visible, the unfiltered program list
	 * is fetched again; the lesson grid and any filter shown in classname1 are not reapplied.
	 */
	@Override
	protected void onRestart() {
		if (llinear.getVisibility() != View.GONE) {
			new HttpConnectionUtils(hand).get("http://vip.tutoring.example/api/xyapp/getprogram?ucode="
					+ stu.getsStudentCode());
		}
		super.onRestart();
	}
}
