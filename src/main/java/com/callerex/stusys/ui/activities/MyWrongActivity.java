/*
 * Shows a student's wrong-question list and lets it be narrowed by course and by lesson date.
 * onCreate wires the title bar and two drop-down pickers, then requests the error-question list
 * for the student code. The shared handler clears every list, parses the JSON reply into
 * MyWrongVo, refills the course and date pickers and the question list, and refreshes the adapter.
 * Picking a course or a date stores subject or endtime and sends a new request whose kcode and id
 * path segments are built from both. Each question row opens MyWrongJsonJx for its analysis.
 */
package com.callerex.stusys.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.MyWrongContent;
import com.callerex.stusys.entity.MyWrongDataQuestion;
import com.callerex.stusys.entity.MyWrongKecheng;
import com.callerex.stusys.entity.MyWrongQuestion;
import com.callerex.stusys.entity.MyWrongVo;
import com.callerex.stusys.entity.MyWrongtime;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.LogUtil;
import com.callerex.stusys.utils.Tools;
import com.callerex.stusys.view.PopupWindowGS;
import com.callerex.stusys.view.ProgressDialogGS;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MyWrongActivity extends AbsActivity {
	private TextView chooseClass;
	private TextView choosedate;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywrong_activity);
		 view = LayoutInflater.from(this).inflate(R.layout.wrongeduce_activity, null);
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		// inittitle must run before setMonthData and setDataclass, because it creates pw and
		// pwClass, whose content views those methods search, and it also assigns lv, which gets
		// its adapter below.
		inittitle();
		setMonthData();
		setDataclass();
		// When LogUtil.isOutShow is set, a fixed student code is used instead of the stored
		// student's, and stu is not read.
		if (LogUtil.isOutShow) {
			code = "VP10000001";
		} else {
			code = stu.getsStudentCode();
		}
		myWrongAdapter = new MyWrongAdapter();
		lv.setAdapter(myWrongAdapter);
		// Every request in this activity reports to this one handler, so each reply replaces all
		// picker and question data rather than merging with it.
		handler = new AbsHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				dismissPd();
				// A failed request (DID_ERROR) carries its exception, not a reply.
				if (msg.what != HttpConnectionUtils.DID_SUCCEED) return;
				String str = (String) msg.obj;
				// Clearing before parsing keeps the sentinel entries from piling up, since each
				// reply's initdatalist appends them again.
				if(kList.size()>=0){
					kList.clear();
				}
				if(tList.size()>=0){
					tList.clear();
				}
				if(econtent!=null||econtent.size()>=0){
					econtent.clear();
					myWrongAdapter.notifyDataSetChanged();
				}
				if(econtentAll.size()>=0){
					econtentAll.clear();
				}
				if (!Tools.isNull(str)) {
					try {
						// A parse failure is only printed, and the lists stay empty after the
						// clears above.
						wdata = new Gson().fromJson(str, MyWrongVo.class);
						initdatalist();
						initecontent();
						myWrongAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		// The first request carries only the student code; subject and endtime start empty, so the
		// whole list is shown.
		new HttpConnectionUtils(handler).get("http://vip.eduservice.example/vip/vip_api/"
				+ "getErrorQuestion/scode/" + code);
		showPd(null);
	}

	/**
	 * Copies the parsed questions into econtentAll and fills econtent, the list the adapter shows.
	 * It takes all of them when subject is empty or the sentinel "1", otherwise only those whose
	 * skechengcode equals subject. For example, subject "M01" with three questions, one of them
	 * coded "M01", leaves one row. An empty reply shows a notice instead.
	 */
	private void initecontent() {
		econtentAll.addAll(wdata.getErrorQuestion());
		// 默认为全部
		if (econtentAll.size() > 0) {
			if (subject.equals("") || subject.equals("1")) {
				econtent.addAll(econtentAll);
			} else {
				for (MyWrongContent mt : econtentAll) {
					if (subject.equals(mt.getSkechengcode())) {
						econtent.add(mt);
					}
				}
			}
		} else {
			Tools.showInfo(this, "暂无数据");
		}
		myWrongAdapter.notifyDataSetChanged();
	}

	/**
	 * Appends a sentinel course with code "1" and a sentinel date with id "1" after the server's
	 * entries, so that choice is always the last row of each picker. The pickers treat "1" as no
	 * filter.
	 */
	private void initdatalist() {
		kList.addAll(wdata.getKechengList());
		tList.addAll(wdata.getLessonList());
		// 默认数据
		MyWrongKecheng m = new MyWrongKecheng();
		m.setSkechengcode("1");
		m.setSkechengname("全部");
		kList.add(m);

		MyWrongtime mw = new MyWrongtime();
		mw.setId("1");
		mw.setDtlessonendreal("全部");
		tList.add(mw);
	}

	private void inittitle() {
		((TextView) findViewById(R.id.tvTitle1)).setText("错题书包");
		((TextView) findViewById(R.id.righttvTitle)).setVisibility(View.GONE);

		chooseClass = (TextView) findViewById(R.id.tvChooseclass);
		choosedate = (TextView) findViewById(R.id.tvChoosedata);

		lv = (ListView) findViewById(R.id.wrong_list);
		findViewById(R.id.Choosedata).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The date picker opens only after a course is picked, since subject stays
						// empty until then.
						if (subject.equals("")) {
							Tools.showInfo(MyWrongActivity.this, "请先选择课程");
						} else {
							showPop();
						}
					}
				});
		findViewById(R.id.chooseclass).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showPopClass();
					}
				});

		pw = new PopupWindowGS(this, R.layout.mywrongdate_item);
		pw.setOutsideTouchable(true);
		pwClass = new PopupWindowGS(this, R.layout.mywrongclass_item);
		pwClass.setOutsideTouchable(true);
	}

	private void showPop() {
		if (pw != null) {
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				pw.showAsDropDown(findViewById(R.id.Choosedata));
			}
		}
	}

	private void showPopClass() {
		if (pwClass != null) {
			if (pwClass.isShowing()) {
				pwClass.dismiss();
			} else {
				pwClass.showAsDropDown(findViewById(R.id.chooseclass));
			}
		}
	}

	/**
	 * Dismisses any open picker before finishing, so none is left showing when the activity
	 * closes.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			if (pwcom != null) {
				if (pwcom.isShowing()) {
					pwcom.dismiss();
				}
			}
			if (pw != null) {
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
			if (pwClass != null) {
				if (pwClass.isShowing()) {
					pwClass.dismiss();
				}
			}
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the date picker list. A click stores the choice in chooseDate and endtime and, 100 ms
	 * later, re-requests with the path segments for the current course and date: id "1" drops the
	 * id segment and subject "1" drops kcode. For example, subject "M01" with id "7" requests
	 * scode/<code>/id/7/kcode/M01.
	 */
	private void setMonthData() {
		lvChooseMonth = (ListView) pw.getContentView().findViewById(
				R.id.listViewdata);
		lvChooseMonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				chooseDate = myMonthAdapter.getItem(position);
				choosedate.setText(chooseDate.getDtlessonendreal());
				endtime = chooseDate.getId();
				if(endtime.equals("1")){
					if(subject.equals("1")){
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								new HttpConnectionUtils(handler).get("http://vip.eduservice.example/vip/vip_api/"
										+ "getErrorQuestion/scode/" + code);
							}
						}, 100);
					}else{
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								new HttpConnectionUtils(handler).get("http://vip.eduservice.example/vip/vip_api/"
										+ "getErrorQuestion/scode/" + code
										+"/kcode/"+subject);
							}
						}, 100);
					}
				}else{
					if(subject.equals("1")){
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								new HttpConnectionUtils(handler).get("http://vip.eduservice.example/vip/vip_api/"
										+ "getErrorQuestion/scode/" + code
										+"/id/"+endtime);
							}
						}, 100);
					}else{
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								new HttpConnectionUtils(handler).get("http://vip.eduservice.example/vip/vip_api/"
										+ "getErrorQuestion/scode/" + code
										+"/id/"+endtime
										+"/kcode/"+subject);
							}
						}, 100);
					}
				}
				itemtime = false;
				myWrongAdapter.notifyDataSetChanged();
				LogUtil.i(chooseDate.toString());
				pw.dismiss();
			}
		});
		if (myMonthAdapter == null) {
			myMonthAdapter = new MyMonthAdapter();
		}
		// Attaches the adapter once; a repeat call only refreshes it.
		if (lvChooseMonth.getAdapter() == null) {
			lvChooseMonth.setAdapter(myMonthAdapter);
		} else {
			myMonthAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the course picker list. A click reads the label and subject straight from kList,
	 * because MyClassAdapter.getItem returns null. Course "1" re-requests everything and ignores
	 * any chosen date. Other courses add kcode, plus id when endtime holds a real date id rather
	 * than empty or "1".
	 */
	private void setDataclass() {
		lvChooseClass = (ListView) pwClass.getContentView().findViewById(
				R.id.listViewclass);
		lvChooseClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				chooseClass.setText(kList.get(position).getSkechengname());
				subject = kList.get(position).getSkechengcode();
				if (subject.equals("1")) {
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							new HttpConnectionUtils(handler).get("http://vip.eduservice.example/vip/vip_api/"
									+ "getErrorQuestion/scode/" + code);
						}
					}, 100);
				} else {
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							System.out.println(endtime);
							if(!endtime.equals("")){
								if(endtime.equals("1")){
									new HttpConnectionUtils(handler).get("http://vip.eduservice.example/vip/vip_api/"
											+ "getErrorQuestion/scode/" + code
											+"/kcode/"+subject);
								}else{
									new HttpConnectionUtils(handler).get("http://vip.eduservice.example/vip/vip_api/"
											+ "getErrorQuestion/scode/" + code
											+"/id/"+endtime
											+"/kcode/"+subject);
								}
							}else{
								new HttpConnectionUtils(handler).get("http://vip.eduservice.example/vip/vip_api/"
										+ "getErrorQuestion/scode/" + code
										+"/kcode/"+subject);
							}
						}
					}, 100);
				}
				myWrongAdapter.notifyDataSetChanged();
				pwClass.dismiss();
			}

		});
		if (myClassAdapter == null) {
			myClassAdapter = new MyClassAdapter();
		}
		if (lvChooseClass.getAdapter() == null) {
			lvChooseClass.setAdapter(myClassAdapter);
		} else {
			myClassAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Binds econtent rows: the question HTML and its lesson date, and the option texts joined one
	 * per line into the second WebView.
	 */
	class MyWrongAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return econtent.size();
		}
		@Override
		public Object getItem(int position) {
			return econtent.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View item, ViewGroup parent) {
			// Views are looked up once per inflated row and kept in its tag for when the row is
			// recycled.
			if(item==null){
				holder = new Holder();
				item = LayoutInflater.from(MyWrongActivity.this).inflate(R.layout.mywronglistitem_activity, null);
				holder.item_time = (TextView) item.findViewById(R.id.listitem_tvtime);
				holder.item_json = (TextView) item.findViewById(R.id.listitem_ckjx);
				holder.item_content = (WebView) item.findViewById(R.id.listitem_text);
				holder.item_A = (WebView) item.findViewById(R.id.frist);
				item.setTag(holder);
			}
			holder = (Holder) item.getTag();
			MyWrongDataQuestion qusedata =econtent.get(position).getQuestion_desc();
			// Rows whose question has no content are blanked, since a recycled row could still
			// show an earlier question.
			if(qusedata.getContent()!=null&&!qusedata.getContent().equals("")){
				setwbeview(holder.item_content, qusedata.getContent());
				holder.item_time.setText(econtent.get(position).getDtlessonendreal());
				questionlist = qusedata.getQuestion_option();
				StringBuffer sb = new StringBuffer();
				if(questionlist.size()>0){
					for(MyWrongQuestion m :questionlist){
						sb.append(m.getContent()).append("\r\n");
					}
					// Drops the last character, the '\n' of the final separator, so no empty line
					// trails the options.
					sb.deleteCharAt(sb.length()-1);
				}
				setwbeview(holder.item_A, sb.toString());
			}else{
				holder.item_time.setText("");
				setwbeview(holder.item_content, "");
				setwbeview(holder.item_A, "");
			}
			// The listener is set on every bind so that a recycled row opens the question now
			// bound to it, passed as a Serializable extra.
			holder.item_json.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyWrongActivity.this,
							MyWrongJsonJx.class);
					intent.putExtra("mywrongcontent", qusedata);
					startActivity(intent);
				}
			});
			return item;
		}
		class Holder{
			TextView item_time;
			TextView item_json;
			WebView item_content;
			WebView item_A;
		}
	}

	class MyMonthAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return tList.size();
		}

		@Override
		public MyWrongtime getItem(int position) {
			return tList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(MyWrongActivity.this).inflate(
						R.layout.mywrong_date_choose_item, null);
			}
			((TextView) convertView.findViewById(R.id.mywrongtvDate)).setText(tList
					.get(position).getDtlessonendreal());
			return convertView;
		}

	}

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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(MyWrongActivity.this).inflate(
						R.layout.class_choose_item, null);
			}
			((TextView) convertView.findViewById(R.id.tvDate)).setText(kList.get(position)
					.getSkechengname());
			return convertView;
		}

	}
	@Override
	protected void onResume() {
		// Only rebinds rows from the lists already held; no request is sent.
		super.onResume();
		myWrongAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * Declares UTF-8 both as the default encoding and in the MIME type, so non-ASCII question text
	 * renders.
	 */
	private void setwbeview(WebView content,String str){
		content.getSettings().setDefaultTextEncodingName("UTF-8");
		content.loadData(str, "text/html; charset=UTF-8", null);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	String code;
	private ListView lv;
	MyWrongAdapter myWrongAdapter;
	private PopupWindowGS pwcom;
	private PopupWindowGS pw;
	private ListView lvChooseMonth;
	MyMonthAdapter myMonthAdapter;
	Student stu;
	private View view;
	MyWrongtime chooseDate;
	private PopupWindowGS pwClass;
	private ListView lvChooseClass;
	MyClassAdapter myClassAdapter;
	private MyWrongVo wdata;
	Handler handler;
	ProgressDialogGS pdg;
	List<MyWrongKecheng> kList = new ArrayList<MyWrongKecheng>();
	List<MyWrongtime> tList = new ArrayList<MyWrongtime>();
	/**
	 * econtent is what the list shows, while econtentAll holds the whole last reply.
	 */
	List<MyWrongContent> econtent = new ArrayList<MyWrongContent>();
	List<MyWrongContent> econtentAll = new ArrayList<MyWrongContent>();
	List<MyWrongQuestion> questionlist = new ArrayList<MyWrongQuestion>();
	boolean listitembox = true;
	boolean itemtime = true;
	/**
	 * subject holds the chosen course code and endtime the chosen date id. Both stay empty until
	 * picked, and "1" in either means no filter.
	 */
	String subject = "";
	String endtime= "";
	String classname;
	private MyWrongAdapter.Holder holder;
}
