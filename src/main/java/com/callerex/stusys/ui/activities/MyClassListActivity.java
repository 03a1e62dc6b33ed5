/*
 * Shows a logged-in student's lessons for one month, newest first, and lets a parent request leave
 * for an upcoming lesson. onCreate builds a table of month-end dates, sets up the views and the
 * month picker, starts the lesson request and installs an empty list adapter. The shared handler
 * parses the JSON reply into listClass and tells the adapter to refilter it by chooseDate, or by
 * today's month when nothing is chosen. Picking a month in the popup, an intent "month" extra, or
 * a successful leave request all end in MyClassListAdapter.setData, which rebuilds the visible
 * rows and the count label.
 */
package com.callerex.stusys.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.ClassListItem;
import com.callerex.stusys.entity.ClassObj;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.ExceptionUtil;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.LogUtil;
import com.callerex.stusys.utils.ScreenManager;
import com.callerex.stusys.utils.TimeExchange;
import com.callerex.stusys.utils.Tools;
import com.callerex.stusys.utils.Util;
import com.callerex.stusys.view.DialogGS;
import com.callerex.stusys.view.PopupWindowGS;
import com.callerex.stusys.view.ProgressDialogGS;
import com.callerex.stusys.view.StarView;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MyClassListActivity extends AbsActivity {
	
	ListView lvListClass,lvChooseMonth;
	TextView tvChooseMonth,tvClassCount;
	/**
	 * sdf labels months as year and month, both in the title and in the picker rows; sdfHHmm
	 * formats lesson start and end times.
	 */
	SimpleDateFormat sdfHHmm = new SimpleDateFormat("HH:mm"), sdf = new SimpleDateFormat("yyyy年MM月");
	List<ClassListItem> listClass;
	/**
	 * monthEnds is the fixed table built by initMonthEnds; listMonth holds the seven entries the
	 * picker shows.
	 */
	List<Date> monthEnds = new ArrayList<Date>(), listMonth;
	MyClassListAdapter myClassListAdapter;
	MyMonthAdapter myMonthAdapter;
	/**
	 * chooseDate stays null until a month is picked or passed in, and the adapter then falls back
	 * to today's month.
	 */
	Date chooseDate, today = new Date();
	Handler handler;
	PopupWindowGS pw,pwComment;
	ProgressDialogGS pdg;
	DialogGS dialogBeOff;

	/** StarView */
	private StarView svTeacher;
	private StarView svMainTeacher;
	private EditText etContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.class_list);
		
		handler = new AbsHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The progress dialog is closed for every message, whatever its what code.
				pdDismiss();
				switch (msg.what) {
				case HttpConnectionUtils.DID_SUCCEED:
					String jsonStr = (String) msg.obj;
					Gson gson = new Gson();
					ClassObj classObj = gson.fromJson(jsonStr, ClassObj.class);
					// Only ResultType 0 replaces listClass; any other result keeps the list the
					// adapter already holds.
					if (classObj.getResultType() == 0) {
						listClass = classObj.getAppendData();
						myClassListAdapter.setData();
					}
					// The optional "month" extra is applied only after the lessons arrive, so the
					// first filter is already by the requested month.
					Calendar c = (Calendar)getIntent().getSerializableExtra("month");
					if(c!=null){
						chooseDate = c.getTime();
						tvChooseMonth.setText(sdf.format(chooseDate));
						LogUtil.i(chooseDate.toString());
						pw.dismiss();
						myClassListAdapter.setData();
					}
					break;
				}
			}
		};

		// The order matters. setMonthData needs monthEnds and pw, and the adapter created in
		// setData needs tvClassCount from initView.
		initMonthEnds();
		initView();
		setMonthData();
		getData();
		setData();
	}

	private void pdDismiss() {
		if (pdg != null && pdg.isShowing()) {
			pdg.dismiss();
		}
	}

	private void pdShow() {
		if (pdg == null) {
			pdg = new ProgressDialogGS(this);
		}
		pdg.show();
	}

	private void getData() {
		Student stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		if (stu != null) {
			new HttpConnectionUtils(handler).getWithSignNoParams("http://api.example/api/StudentLessonHeLu/GetStudentLesson");
		} else {
			ScreenManager.getScreenManager().goLogin(this);
		}
		pdShow();
	}

	private void setData() {
		// listClass must be assigned before the adapter is created, because the adapter's
		// initializer iterates it.
		listClass = new ArrayList<ClassListItem>();
		if (myClassListAdapter == null) {
			myClassListAdapter = new MyClassListAdapter();
		}
		lvListClass.setAdapter(myClassListAdapter);
	}

	private void initMonthEnds() {
		for (int i = 0; i < 432; i++) { // 初始化从2014年起共432个月的日期集合
			// Date takes years after 1900 and treats day 0 as the day before the 1st. Entry i is
			// therefore the last day of the month before month i%12 of year 2014+i/12: entry 0 is
			// 31 Dec 2013, entry 1 is 31 Jan 2014. There are 432 entries, covering 36 years.
			monthEnds.add(new Date(i / 12 + 114, i % 12, 0));
		}
	}

	private void initView() {
		((TextView) findViewById(R.id.tvTitle)).setText("我的课表");
		
		pwComment = new PopupWindowGS(this, R.layout.comment_popup);
		
		lvListClass = (ListView) findViewById(R.id.lvClassList);
		lvListClass.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_enter_anim));
		tvChooseMonth = (TextView) findViewById(R.id.tvChooseMonth);
		tvClassCount = (TextView) findViewById(R.id.tvClassCount);
		tvChooseMonth.setText(sdf.format(today));
		findViewById(R.id.llChooseMonth).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPop();
			}
		});
		pw = new PopupWindowGS(this, R.layout.month_picker_layout);
		pw.setOutsideTouchable(true);
	}

	private void showPop() {
		if (pw != null) {
			if (pw.isShowing())
				pw.dismiss();
			else
				pw.showAsDropDown(findViewById(R.id.rlLessTitle));
		}
	}

	private void setMonthData() {
		lvChooseMonth = (ListView) pw.getContentView().findViewById(R.id.listView);
		lvChooseMonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chooseDate = myMonthAdapter.getItem(position);
				tvChooseMonth.setText(sdf.format(chooseDate));
				LogUtil.i(chooseDate.toString());
				pw.dismiss();
				myClassListAdapter.setData();
			}
		});
		if (myMonthAdapter == null) {
			myMonthAdapter = new MyMonthAdapter();
		}
		if (listMonth == null) {
			listMonth = new ArrayList<Date>();
		}

		// Builds the last day of the current month at midnight so Date.equals can find it in
		// monthEnds. Today must fall inside that range with at least five entries before it, or
		// get() throws.
		int currentMonth = monthEnds.indexOf(new Date(today.getYear(), today.getMonth() + 1, 0));
		// Example: in May 2024 the lookup builds 31 May 2024, which is index 125. The picker then
		// gets indices 120 to 126, that is 31 Dec 2023 through 30 Jun 2024: five earlier months,
		// the current one and the next.
		listMonth.add(monthEnds.get(currentMonth - 5));
		listMonth.add(monthEnds.get(currentMonth - 4));
		listMonth.add(monthEnds.get(currentMonth - 3));
		listMonth.add(monthEnds.get(currentMonth - 2));
		listMonth.add(monthEnds.get(currentMonth - 1));
		listMonth.add(monthEnds.get(currentMonth));
		listMonth.add(monthEnds.get(currentMonth + 1));
		// The first call installs the adapter; any later call only tells it that listMonth
		// changed.
		if (lvChooseMonth.getAdapter() == null)
			lvChooseMonth.setAdapter(myMonthAdapter);
		else
			myMonthAdapter.notifyDataSetChanged();
	}

	/**
	 * Both popups are closed before finish, so neither stays showing over the closing activity.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			// 评论框页面消失
			if(pwComment != null  && pwComment.isShowing()) pwComment.dismiss();
			
			if (pw != null && pw.isShowing())
				pw.dismiss();
			finish();
			break;
		}
	}

	/**
	 * Keeps its own filtered and sorted copy of listClass, so clearing or refilling it leaves the
	 * downloaded list untouched.
	 */
	class MyClassListAdapter extends BaseAdapter {

		List<ClassListItem> list;
		private MyClassListAdapter.Holder holder;

		{
			// Runs when the adapter is constructed, so listClass and tvClassCount must already
			// exist.
			setData();
		}

		public void setData() {
			if (list == null)
				list = new ArrayList<ClassListItem>();
			else
				list.clear();
			// Only year and month are compared. The day and time of the lesson do not affect
			// whether it is shown.
			if (chooseDate != null) {
				for (ClassListItem item : listClass) {
					// Turns a server string such as "2024-05-03T18:30:00" into "2024/05/03
					// 18:30:00", a form the Date(String) constructor parses.
					Date d = new Date(item.getDtDateReal().replace("-", "/").replace("T", " "));
					if (d.getYear() == chooseDate.getYear() && d.getMonth() == chooseDate.getMonth()) {
						list.add(item);
					}
				}
			} else {
				for (ClassListItem item : listClass) {
					Date d = new Date(item.getDtDateReal().replace("-", "/").replace("T", " "));
					if (d.getYear() == today.getYear() && d.getMonth() == today.getMonth()) {
						list.add(item);
					}
				}
			}
			// Sorts newest first; equal times compare as 0, and so does a pair with a ParseException.
			Collections.sort(list, new Comparator<ClassListItem>() {
				@Override
				public int compare(ClassListItem lhs, ClassListItem rhs) {
					int result = 0;
					try {
						Date dl = TimeExchange.StringToDate(lhs.getDtDateReal().replace("T", " ")), dr = TimeExchange.StringToDate(rhs.getDtDateReal().replace("T", " "));
						result = dr.compareTo(dl);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					return result;
				}
			});
			notifyDataSetChanged();
			// The count is read after filtering, so it always matches the rows shown.
			tvClassCount.setText("本月共" + getCount() + "节课");
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public ClassListItem getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return list.get(position).getID();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				// Holder caches only the status dot; the text views are looked up again on each
				// call.
				holder = new Holder();
				convertView = LayoutInflater.from(MyClassListActivity.this).inflate(R.layout.class_list_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.class_list);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final ClassListItem item = getItem(position);

			Date dateReal = new Date(item.getDtDateReal().replace("-", "/").replace("T", " "));
			Calendar c = Calendar.getInstance();
			c.setTime(dateReal);
			TextView tvdatatime = (TextView) convertView.findViewById(R.id.tvListDate);
			// Shows the date part, the text before "T", as sent by the server.
			tvdatatime.setText(item.getDtDateReal().substring(0, item.getDtDateReal().indexOf("T")));

			TextView tvdatawork = (TextView) convertView.findViewById(R.id.tvWeek);
			tvdatawork.setText(Util.intToWeek(c.get(Calendar.DAY_OF_WEEK)));

			Date beginTime = new Date(item.getDtLessonBeginReal().replace("-", "/").replace("T", " "));
			Date endTime = new Date(item.getDtLessonEndReal().replace("-", "/").replace("T", " "));
			TextView tvhour = (TextView) convertView.findViewById(R.id.tvHour);
			tvhour.setText(sdfHHmm.format(beginTime) + "-" + sdfHHmm.format(endTime));

			TextView tvschool = (TextView) convertView.findViewById(R.id.tvSchool);
			tvschool.setText(item.getsDeptName());

			TextView tvteacher = (TextView) convertView.findViewById(R.id.tvTeacher);
			tvteacher.setText(item.getsTeacherName());

			TextView tvsubject = (TextView) convertView.findViewById(R.id.tvSubject);
			tvsubject.setText(item.getsXuekeName());

			final Button iv = (Button) convertView.findViewById(R.id.ivState);
			// Views are recycled, so a leftover listener, text, background or dot from another row
			// must not show. Only upcoming status-0 rows turn clicking back on.
			iv.setClickable(false);
			iv.setVisibility(View.VISIBLE);
			iv.setEnabled(true);
			iv.setText("请假");
			iv.setBackgroundResource(R.drawable.shape_btn_bg_green_1);
			holder.image.setBackgroundResource(0);
			
			// Status 0 means not started, 1 means no attendance taken, 2 means attended and 3
			// means absent on leave. Any other value keeps the reset defaults set above.
			switch (item.getnStatus()) {
			case 0:// 未开课
				iv.setVisibility(View.VISIBLE);
				TextView tvHasLesson = (TextView) convertView.findViewById(R.id.tvHasLesson);
				tvHasLesson.setText("未开课");
				holder.image.setBackgroundResource(R.drawable.zuixin_dian);
				// This local today shadows the field. It holds the activity's creation time, not
				// the current moment of drawing.
				Calendar today = Calendar.getInstance();
				today.setTime(MyClassListActivity.this.today);
				// 今天及以后的课程可以请假
				switch (c.compareTo(today)) {
				case 0:
				case 1:
					iv.setClickable(true);
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							doBeOff(item, v);
						}
					});
					break;
				}
				break;
			case 1:// 未考勤
				tvHasLesson = (TextView) convertView.findViewById(R.id.tvHasLesson);
				tvHasLesson.setText("未考勤");
				break;
			case 2:// 已上课
				tvHasLesson = (TextView) convertView.findViewById(R.id.tvHasLesson);
				tvHasLesson.setText("已上课");
				iv.setVisibility(View.INVISIBLE);
				break;
			case 3:// 缺勤
				iv.setVisibility(View.VISIBLE);
				iv.setText("已请假");
				// A lesson already on leave shows a different label and background, and stays
				// unclickable from the reset above.
				iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_class_drawable));
				tvHasLesson = (TextView) convertView.findViewById(R.id.tvHasLesson);
				tvHasLesson.setText("缺勤");
				break;
			}
			return convertView;
		}


		class Holder {
			ImageView image;
		}
	}

	private void doBeOff(final ClassListItem item, final View v) {
		if (dialogBeOff == null) dialogBeOff = new DialogGS(this);
		// The timestamp is compared with currentTimeMillis divided by 1000, so it is treated as
		// seconds.
		long lessonTime = TimeExchange.StringToTimestamp(item.getDtDateReal().replace("T", " ")).intValue();
		// Example: a lesson 20 hours away gives 72000 seconds, below 86400, so only the refusal
		// message is shown and no request is sent.
		if(lessonTime - System.currentTimeMillis()/1000 < 24 * 3600){
			dialogBeOff.setTitle("我的课表");
			dialogBeOff.setMessage("家长您好，您的课程在开课前24小时之内，不可在此进行请假，请及时联系您的班主任或任课教师。");
			dialogBeOff.showDialog();
			dialogBeOff.setOnSubmitClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogBeOff.dismiss();
				}
			});
			// The dialog is reused, so the cancel button is hidden here and shown again in the
			// other branch.
			dialogBeOff.findViewById(R.id.btnCancel).setVisibility(View.GONE);
		}else{
			dialogBeOff.findViewById(R.id.btnCancel).setVisibility(View.VISIBLE);
			dialogBeOff.setTitle("我的课表");
			dialogBeOff.setMessage("确认请假吗？");
			dialogBeOff.showDialog();
			dialogBeOff.setOnSubmitClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialogBeOff.dismiss();
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					// The lesson ID is the only parameter the leave request sends.
					params.add(new BasicNameValuePair("id", item.getID() + ""));
					new HttpConnectionUtils(new AbsHandler(MyClassListActivity.this){
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if(pdg!=null && pdg.isShowing()){
								pdg.dismiss();
							}
							JSONObject jo;
							switch(msg.what){
							case HttpConnectionUtils.DID_SUCCEED:
								String jsonStr =(String) msg.obj;
								try {
									jo = new JSONObject(jsonStr);
									if(jo.getInt("ResultType")==0){
										Tools.showInfo(MyClassListActivity.this, "请假成功");
										// Setting status 3 locally and refiltering redraws the row
										// as on leave without fetching the schedule again.
										item.setnStatus(3);
										myClassListAdapter.setData();
										// v is the pressed button, disabled so the same lesson
										// cannot be submitted twice from this row.
										v.setEnabled(false);
									}
								} catch (Exception e) {
									ExceptionUtil.handle(e);
								}
								break;
							}
						}
					}).putWithSign("http://api.example/api/StudentLessonHeLu/PutStudentLeave", params);
					// pdg is non-null here because onCreate always calls getData, and getData
					// always calls pdShow.
					pdg.show();
				}
			});
		}
	}

	/**
	 * Reads listMonth directly, so every change to that list needs notifyDataSetChanged to show.
	 */
	class MyMonthAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listMonth.size();
		}

		@Override
		public Date getItem(int position) {
			return listMonth.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The date's millisecond time is used as the item ID, so each month row gets a
			// distinct ID.
			return listMonth.get(position).getTime();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(MyClassListActivity.this).inflate(R.layout.class_list_choose_item, null);
			}
			Date d = getItem(position);
			TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			tvDate.setText(sdf.format(d));

			return convertView;
		}

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes close both popups, and then normal handling
		// continues.
		if (pw != null && pw.isShowing())
			pw.dismiss();
		if(pwComment != null  && pwComment.isShowing()) pwComment.dismiss();
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The dialog and popups are closed here so none stays showing while the activity is
		// paused.
		pdDismiss();
		if (pw != null && pw.isShowing())
			pw.dismiss();
		if(pwComment != null  && pwComment.isShowing()) pwComment.dismiss();
	}
}
