/*
 * Lists online courses fetched from a course server, filtered by a grade and a subject chosen from
 * two dropdown popups, with pull-to-refresh and load-more paging in an XListView. Every request
 * goes through HttpConnectionUtils and reports to one shared AbsHandler. On success that handler
 * parses the JSON into VipListVo, clears the rows when pi is at most 1, and appends the new rows.
 * The same handler fills the grade and subject choices from a response. grade, subject and pi
 * together build each request URL, and picking a filter resets pi to 1 and fetches again. Tapping
 * a row opens VipClassinfoActivity with that row's AppendData.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.entity.AppendData;
import com.callerex.stusys.entity.Grade_list;
import com.callerex.stusys.entity.Subject_list;
import com.callerex.stusys.entity.VipListVo;
import com.callerex.stusys.utils.ExceptionUtil;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.Tools;
import com.callerex.stusys.view.PopupWindowGS;
import com.callerex.stusys.view.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * vip在线精品课程界面
 * 
 */


public class VipClassActivity extends AbsActivity implements AdapterView.OnItemClickListener,XListView.IXListViewListener {
	
	LinearLayout classname;
	LinearLayout llsubject;
	LinearLayout submitclass;
	LinearLayout submitzs;
	TextView tvsubject;
	TextView tvclass;
	List<AppendData> plist;
	private VipListVo vipdata;
	XListView lv;
	/**
	 * The single AbsHandler made in onCreate. Every request posts its result here, and the filter
	 * and paging Runnables are delayed through it.
	 */
	Handler handler;
	PopupWindowGS popuwindowGs;
	PopupWindowGS popuClass;
	ListView lvclass;
	ListView lvaddress;
	VipAdapter adapter;
	/**
	 * Popup adapters made in setDataClass and setDatasubject. The response handler notifies both,
	 * so they must exist before the first response arrives.
	 */
	VipClassAdapter vipclassAdapter;
	VipSubjectAdapter myClassAdapter;
	List<AppendData> alist;
	List<AppendData> list;
	/**
	 * Grade and subject choices, filled from a server response by initSubjectClass and read by the
	 * popup adapters.
	 */
	List<Grade_list>listclass;
	List<Subject_list>listsub;
	boolean isdata;
	/**
	 * Page shown last: 1 after the first load, a refresh or a new filter, stepped up by load-more
	 * and back when the server answers with an unknown result type (no such page).
	 */
	private int pi =1;
	/**
	 * Filter ids put into every request URL: 0 at start, then the id of the grade or subject
	 * picked in a popup.
	 */
	int grade=0;
	int subject=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_class);
		list = new ArrayList<AppendData>();
		alist = new ArrayList<AppendData>();
		plist = new ArrayList<AppendData>();
		listsub = new ArrayList<Subject_list>();
		listclass = new ArrayList<Grade_list>();
		// initview must run first: it creates the two popups whose content views setDatasubject
		// and setDataClass search for their list views.
		initview();
		// 加载适配器
		setDatasubject();
		setDataClass();
		adapter = new VipAdapter();
		lv.setAdapter(adapter);
		// Toggles the subject popup below the subject bar.
		llsubject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popuwindowGs != null) {
					if (popuwindowGs.isShowing()) {
						popuwindowGs.dismiss();
					} else {
						popuwindowGs.showAsDropDown(findViewById(R.id.choosesubject));
					}
				}
			}
		});
		classname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popuClass != null) {
					if (popuClass.isShowing()) {
						popuClass.dismiss();
					} else {
						popuClass
								.showAsDropDown(findViewById(R.id.vip_chooseclassname));
					}
				}
			}
		});
		// Every message closes the progress dialog. Only DID_SUCCEED carries a response body.
		handler = new AbsHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				dismissPd();
				// Any other message leaves list untouched.
				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
					String str = (String) msg.obj;
					if(list !=null && pi <= 1){
						// A first page replaces the rows; a load-more page is added to them.
						list.clear();
						adapter.notifyDataSetChanged();
					}
					
					// When Tools.isNull reports the body empty, nothing is parsed; after a
					// first-page request the rows stay cleared.
					if (!Tools.isNull(str)) {
						try {
							vipdata = new Gson().fromJson(str, VipListVo.class);
							// Result type 1 carries rows; result type 0 carries a message for the
							// user.
							if (vipdata.getResultType() == 1) {
								// Choices are copied only while one of the two lists is still
								// empty, so later pages and filter changes keep the set already
								// loaded.
								if (listclass.size() ==0 || listsub.size() ==0) {
									initSubjectClass();
								}
								list.addAll(vipdata.getAppendData());
								adapter.notifyDataSetChanged();
								vipclassAdapter.notifyDataSetChanged();
								myClassAdapter.notifyDataSetChanged();
							} else if (vipdata.getResultType() == 0) {
								Tools.showInfo(VipClassActivity.this,vipdata.getMessage());
							}else{
								if (pi > 0) {
									pi--;
								}
							}
						} catch (Exception e) {
							// Malformed JSON or a missing field ends up here; rows already cleared
							// for a first page stay cleared.
							ExceptionUtil.handle(e);
						}
					}
				}
			}
		};
		// First load uses grade 0, subject 0 and no page suffix, so pi stays 1.
		new HttpConnectionUtils(handler)
		.get("http://www.vipcourse.example/So/Kecheng-index-grade-" + grade
				+ "-subject-" + subject);
		// dismissPd in the handler closes this dialog when the reply message arrives.
		showPd(null);
	}

	/**
	 * 从返回数据中填充年级和科目列表
	 */
	private void initSubjectClass() {
		// Appends rather than replaces; the handler calls this only while one of the lists is
		// empty.
		listclass.addAll(vipdata.getGrade_list());
		listsub.addAll(vipdata.getSubject_list());
	}
	/**
	 * 初始化
	 */
	private void initview() {
		((TextView) findViewById(R.id.tvTitle)).setText("精品课程");
		classname = (LinearLayout) findViewById(R.id.vip_chooseclassname);
		llsubject = (LinearLayout) findViewById(R.id.choosesubject);
		lv = (XListView) findViewById(R.id.yhclasslistview);
		popuwindowGs = new PopupWindowGS(this, R.layout.vipsubject_popuwind);
		popuClass = new PopupWindowGS(this, R.layout.vipclass_popuwind);
		tvsubject = (TextView) findViewById(R.id.vipclass_subjectname);
		tvclass = (TextView) findViewById(R.id.vipclass_classname);
		// Turns on the load-more footer; refresh and load-more gestures arrive at onRefresh and
		// onLoadMore.
		lv.setPullLoadEnable(true);
		lv.setXListViewListener(this);
		lv.setOnItemClickListener(this);
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack: { // 返回
			if (popuwindowGs != null) {
				if (popuwindowGs.isShowing()) {
					popuwindowGs.dismiss();
				}
			}
			if (popuClass != null) {
				if (popuClass.isShowing()) {
					popuClass.dismiss();
				}
			}
			finish();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 加载年级
	 */
	private void setDataClass() {
		lvclass = (ListView) popuClass.getContentView().findViewById(R.id.vipclasspopu_listview);
		// 添加点击事件
		lvclass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Example: picking the third row sets grade to listclass.get(2).getId() and pi to
				// 1, so the reply replaces the rows instead of adding to them.
				tvclass.setText(listclass.get(position).getCaption());
				grade = listclass.get(position).getId();
				pi = 1;
				// Both branches post the same request after 100 ms through handler, with the new
				// grade and the current subject.
				if (grade != 25) {
					handler.postDelayed(new Runnable() {
						public void run() {
							new HttpConnectionUtils(handler)
									.get("http://www.vipcourse.example/So/Kecheng-index-grade-"
											+ grade + "-subject-" + subject);
						}
					}, 100);
				} else if (grade == 25) {
					handler.postDelayed(new Runnable() {
						public void run() {
							new HttpConnectionUtils(handler)
									.get("http://www.vipcourse.example/So/Kecheng-index-grade-"
											+ grade + "-subject-" + subject);
						}
					}, 100);

				} 
				// Runs before the reply, so the rows change only when the handler receives it.
				adapter.notifyDataSetChanged();
				popuClass.dismiss();
			}
		});
		// The adapter is created once and attached only if the popup list has none; a later call
		// to setDataClass only refreshes it.
		if(vipclassAdapter == null){
			vipclassAdapter = new VipClassAdapter();
		}
		
		if(lvclass.getAdapter()== null){
			lvclass.setAdapter(vipclassAdapter);
		}else{
			vipclassAdapter.notifyDataSetChanged();
		}

	}

	// 加载科目
	private void setDatasubject() {
		lvaddress = (ListView) popuwindowGs.getContentView().findViewById(
				R.id.vipsubjectpopu_listview);
		// 添加点击事件
		lvaddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same flow as the grade popup: caption shown, subject id stored, pi reset to 1
				// and the list fetched again after 100 ms.
				tvsubject.setText(listsub.get(position).getCaption());
				subject = listsub.get(position).getId();
				pi = 1;
				if (subject != 25) {
					handler.postDelayed(new Runnable() {
						public void run() {
							new HttpConnectionUtils(handler)
									.get("http://www.vipcourse.example/So/Kecheng-index-grade-"
											+ grade + "-subject-" + subject);
						}
					}, 100);

				} else if (subject == 25) {
					handler.postDelayed(new Runnable() {
						public void run() {
							new HttpConnectionUtils(handler)
									.get("http://www.vipcourse.example/So/Kecheng-index-grade-"
											+ grade + "-subject-" + subject);
						}
					}, 100);

				} 
				adapter.notifyDataSetChanged();
				popuwindowGs.dismiss();
			}
		});

		// As for grades, the subject adapter is created once and attached once.
		if(myClassAdapter == null){
			myClassAdapter = new VipSubjectAdapter();
		}
		
		if(lvaddress.getAdapter() == null){
			lvaddress.setAdapter(myClassAdapter);
		}else{
			myClassAdapter.notifyDataSetChanged();
		}
	}

	
	/***
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// 此处模拟延时
		handler.postDelayed(new Runnable() {
			public void run() {
				// Back to page 1: the rows are cleared now and the reply fills them again; this
				// URL has no page suffix.
				pi = 1;
				if(list==null){
					list = new ArrayList<AppendData>();
				}else{
					list.clear();
					adapter.notifyDataSetChanged();
				}
				
				new HttpConnectionUtils(handler)
						.get("http://www.vipcourse.example/So/Kecheng-index-grade-"
								+ grade + "-subject-" + subject);
				System.out.println("下拉刷新" + pi);
				// onLoad runs right after the request is sent, not when its reply arrives, so the
				// refresh header stops first.
				onLoad();
			}
		}, 1000);

	}

	/***
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		// 此处模拟延时
		handler.postDelayed(new Runnable() {
			public void run() {
				// Fewer than 8 rows on the last page is taken as the end. With pi at 1 this
				// requests "...-page-2".
				if (list.size() >= 8 * pi) {
					pi++;
					new HttpConnectionUtils(handler)
					.get("http://www.vipcourse.example/So/Kecheng-index-grade-"
							+ grade + "-subject-" + subject + "-page-"
							+ pi);
				}else{
					// Example: with 13 rows and pi at 2, 13 is less than 16, so no request is sent
					// and pi stays 2.
					Tools.showInfo(VipClassActivity.this, "对不起,没有更多的数据");
				}
				
				System.out.println("上拉加载"+pi);
				onLoad();
			}
		}, 1000);

	}

	/**
	 * 完成刷新信息
	 */
	private void onLoad() {
		// Stops both the refresh header and the load-more footer, and sets the refresh time shown.
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime("刚刚");
	}
	
	/**
	 * 条目点击事件 进入到详细activity中
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent  =new Intent(VipClassActivity.this,VipClassinfoActivity.class);
		// The list index is the view position minus one: position 1 opens list.get(0).
		intent.putExtra("id", list.get(position-1));
		startActivity(intent);
		
	}
	
	/**
	 * 销毁Activity
	 */
	@Override
	protected void onDestroy() {
		// Open popups are dismissed before the activity is torn down.
		if (popuwindowGs != null) {
			if (popuwindowGs.isShowing()) {
				popuwindowGs.dismiss();
			}
		}
		if (popuClass != null) {
			if (popuClass.isShowing()) {
				popuClass.dismiss();
			}
		}
		// 释放资源
		if(list != null && listclass != null&& listsub != null){
				list.clear();
				listclass.clear();
				listsub.clear();
		}
		super.onDestroy();
	}
	
	
	/**
	 * Row adapter over list; each row shows the course title, the grade caption and the subject
	 * caption.
	 */
	class VipAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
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
			Heandlder h;
			// A new row inflates its layout and keeps its three text views in a Heandlder set as
			// the view's tag; a recycled row reuses that tag and skips the lookups.
			if(v == null){
				h = new Heandlder();
				 v = LayoutInflater.from(VipClassActivity.this).inflate(R.layout.vipclass_item1,null);
				 h.title = (TextView) v.findViewById(R.id.tvvipclass_item2);
				 h.classname = (TextView) v.findViewById(R.id.tvclass_item2);
				 h.subject = (TextView) v.findViewById(R.id.tvsubject_item2);
				 v.setTag(h);
			}
			 h = (Heandlder) v.getTag();
			 h.title.setText(list.get(position).getTitle());
			 h.classname.setText(list.get(position).getGrade_caption());
			 h.subject.setText(list.get(position).getSubject_caption());
			return v;
		}
		class Heandlder{
			TextView title;
			TextView classname;
			TextView subject;
		}
		
	}
	
	
	/**
	 * Grade popup rows: one caption per entry of listclass, shown in the tvDate view of
	 * class_choose_item.
	 */
	class VipClassAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return listclass.size();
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
			if(v == null){
				v = LayoutInflater.from(VipClassActivity.this).inflate(R.layout.class_choose_item,null);
			}
			TextView tv =(TextView) v.findViewById(R.id.tvDate);
			tv.setText(listclass.get(position).getCaption());
			return v;
		}
		
	}
	
	/**
	 * Subject popup rows, built the same way from listsub.
	 */
	class VipSubjectAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return listsub.size();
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
			if(v == null){
				v = LayoutInflater.from(VipClassActivity.this).inflate(R.layout.class_choose_item,null);
			}
			TextView tv =(TextView) v.findViewById(R.id.tvDate);
			tv.setText(listsub.get(position).getCaption());
			return v;
		}
		
	}
	
}
