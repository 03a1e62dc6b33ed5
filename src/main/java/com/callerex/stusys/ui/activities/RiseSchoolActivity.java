/*
 * Shows a student's competition exams and lets the student sign up in one of two ways: per exam in
 * a separate screen, or for one exam picked in a drop-down popup. onCreate loads the stored
 * student, builds the views and popup, and sends two GET requests keyed by the student code. One
 * request fills list for the main ListView through hand; the other fills alist for the popup's
 * list. Checking popup rows gathers exams into alistbox, and the popup's submit button posts one
 * exam with the typed text on a background thread, whose reply comes back through handler.
 * Returning from RiseApplyActivity with request code 2 may refetch the main list.
 */
package com.callerex.stusys.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.ApplyDataVo;
import com.callerex.stusys.entity.ApplyExamVo;
import com.callerex.stusys.entity.RiseData;
import com.callerex.stusys.entity.RiseGrades;
import com.callerex.stusys.entity.RiseResult;
import com.callerex.stusys.entity.SchoolArea;
import com.callerex.stusys.entity.SchoolDataVo;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.HttpUtils;
import com.callerex.stusys.utils.Tools;
import com.callerex.stusys.view.PopupWindowGS;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class RiseSchoolActivity extends AbsActivity {
	
	/**
	 * Receives the main exam-list reply; it is built in onCreate and reused by onActivityResult,
	 * so refetches go through the same parsing.
	 */
	Handler hand ;
	LinearLayout home;
	ListView lv;
	/**
	 * Rows of the main list; MyRiseAdapter reads this field on every call, so replacing the
	 * reference and notifying is enough to refresh.
	 */
	List<RiseData> list;
	private MyRiseAdapter adapter;
	Button exam;
	private View view;
	RiseData gexam;
	List<RiseGrades> glist;
	int sign;
	PopupWindowGS popupWindowGS;
	TextView applytitle; // 标题
	TextView bmtime; // 报名时间
	TextView sclass; // 参赛年级
	TextView examtime;
	ListView applylv;
	Button suggest;
	Button qx;
	EditText content;
	private ApplyAdapter aadapter;
	private Student stu;
	SchoolDataVo sldata;
	SchoolArea slarea;
	/**
	 * Exams offered in the popup, replaced when the popup request succeeds; while it is empty, the
	 * exam button shows a toast instead of the popup.
	 */
	List<ApplyDataVo> alist;
	/**
	 * Exams the student has checked in the popup; the checkbox listener adds and removes them and
	 * initbox reads them back.
	 */
	List<ApplyDataVo> alistbox;
	List<Integer> listItemID=new ArrayList<Integer>();
	private View v;
	int i=0;
	/**
	 * Minute-precision pattern used both to parse signup stop strings and to truncate the current
	 * time, so both sides of the countdown match.
	 */
	SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm");// 格式化时间
	private Dialog dialog;
	
	private List<NameValuePair> params;
	
	String stucode="";  //学号
	/**
	 * Created during construction on the main thread, so messages sent from the signup thread in
	 * initbox run here on the UI thread; what 1 closes the popup, and every message's obj is shown
	 * as text.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) 
			{
				if (popupWindowGS != null) 
				{
					if (popupWindowGS.isShowing()) 
					{
						popupWindowGS.dismiss();
					}
				}
			}
			Tools.showInfo(RiseSchoolActivity.this, (String) msg.obj);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.riseschool_activity);
		stu=StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		list=new ArrayList<RiseData>();
		alist=new ArrayList<ApplyDataVo>();
		alistbox=new ArrayList<ApplyDataVo>();
		gexam=new RiseData();
		glist=new ArrayList<RiseGrades>();
		sign=getIntent().getIntExtra("sinvalue",0);
		// Expects a student saved earlier; this code goes into every request URL and into the
		// signup form.
		stucode=stu.getsStudentCode();
		initview();	
		adapter = new MyRiseAdapter();
		lv.setAdapter(adapter);
		
		//弹开popuwindow弹框
		exam.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(alist.size()>0)
				{
					if (popupWindowGS != null) 
					{
						if (popupWindowGS.isShowing()) 
						{
							popupWindowGS.dismiss();
						} else {
							popupWindowGS.showAsDropDown(findViewById(R.id.rlTitle));
						}
					}
				}else{
					Toast.makeText(RiseSchoolActivity.this, "没有相关的考试", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		hand=new AbsHandler(RiseSchoolActivity.this){
			
			@Override
			public void handleMessage(Message msg) {
				// The progress dialog is dismissed on any message, but only DID_SUCCEED is parsed. A
				// nonzero ResultType keeps the old list.
				dismissPd();
				if(msg.what==HttpConnectionUtils.DID_SUCCEED)
				{
					String str = (String) msg.obj;
					if (!Tools.isNull(str)) {
						try {
							RiseResult rdata = new Gson().fromJson(str, RiseResult.class);
							if (rdata.getResultType() == 0)
							{
								list = rdata.getAppendData();
									// Called before notifying, so an empty successful result opens
									// the notice dialog, while a non-empty one just refreshes the
									// rows.
									puanduanlist(list);	
									adapter.notifyDataSetChanged();
							} else{
								Tools.showInfo(RiseSchoolActivity.this,"对不起在本年级没有活动");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
							
					}
				}
			}
		};
		// The reply goes to hand, whose first step dismisses the progress dialog opened on the
		// next line.
		new HttpConnectionUtils(hand).get("http://wapi.example/vipApi/exam-normal?stuCode="+ stucode);
		showPd(null);
	}
	
	
	//判断是否有；数据，有就不弹框，没有就弹框
	private void puanduanlist(List<RiseData> list)
	{
		// Only an empty list inflates a fresh dialog layout and shows it; a list with rows leaves
		// the screen as it is.
		if(list.size()<=0)
		{
			v = LayoutInflater.from(RiseSchoolActivity.this).inflate(R.layout.rise_activitydata_dialog, null);
			initpopuwindow(v);
		}
		
	}
	/**
	 * The popup is built here, before the exam button can be tapped, and initpopudian wires its
	 * contents and starts the popup request.
	 */
	private void initview()
	{
		TextView title=(TextView) findViewById(R.id.tvTitle);
		title.setText("竞赛报名");
		lv=(ListView) findViewById(R.id.rise_listdate);
		exam=(Button) findViewById(R.id.rise_applyexam);
		home=(LinearLayout) findViewById(R.id.rise_home);
		popupWindowGS = new PopupWindowGS(this, R.layout.popuapply_listview);
		view=popupWindowGS.getContentView();
		initpopudian(view);
	}
	
	/**
	 * Validates the popup selection and sends the signup: listItemID collects the positions of
	 * non-null entries in alistbox, so zero asks for an exam, more than one is refused, and
	 * exactly one proceeds.
	 */
	private void initbox()
	{
		listItemID.clear();
		String stradd="";
		int i;
		for(i=0;i<alistbox.size();i++)
		{
			if(alistbox.get(i)!=null)
			{
				listItemID.add(i);
			}
		}
		if(listItemID.size()==0)
		{
			Tools.showInfo(RiseSchoolActivity.this, "请选择考试");
		}else if(listItemID.size()==1)
		{
			// With a single entry, this loop leaves stradd holding that exam's id.
			for(i=0;i<alistbox.size();i++)
			{
				stradd=alistbox.get(i).getExamId();
			}
			String strcon=content.getText().toString();
			// Empty text stops here with a toast, and no request is sent.
			if(!Tools.isNull(strcon))
			{
				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("examId", stradd));
				params.add(new BasicNameValuePair("stuCode", stucode));
				params.add(new BasicNameValuePair("applyContents", strcon));
				// The POST runs off the main thread, and its results return only through handler
				// rather than touching views.
				new Thread() {
					public void run() {
						super.run();
						try {
							HttpEntity entity = HttpUtils.getEntity(
									"http://wapi.example/vipApi/exam-apply", params, 2);
							String ent = EntityUtils.toString(entity);
							System.out.println(ent);
							Message msg = Message.obtain(handler);
							// Message.obtain leaves what at 0, so ResultType 7 only shows the
							// server's Message and keeps the popup open; any other type sets what
							// to 1, which also closes the popup.
							if (new JSONObject(ent).getInt("ResultType") == 7) 
							{
								msg.obj = new JSONObject(ent)
										.getString("Message");
								msg.sendToTarget();
							} else {
								msg.what = 1;
								msg.obj = new JSONObject(ent)
										.getString("Message");
								msg.sendToTarget();
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A network or JSON failure also arrives with what 0, so the popup
							// stays open for another try.
							Message.obtain(handler, 0, "联网失败，请检查您的网络设置").sendToTarget();
						}
					};
				}.start();
				
			}else{
				Tools.showInfo(RiseSchoolActivity.this, "内容不能为空");
			}
			
		}else if(listItemID.size()>1)
		{
			Tools.showInfo(RiseSchoolActivity.this, "只能选择一场考试");
		}
		
	}
	
	
	// popudindow
	private void initpopudian(View vi)
	{
		// Binds the popup's list, text box and two buttons, then requests the exams offered for
		// signup.
		applylv=(ListView) vi.findViewById(R.id.applypopu_lv);
		content=(EditText) vi.findViewById(R.id.riseapply_etContent);
		suggest=(Button) vi.findViewById(R.id.rise_applyname);
		qx=(Button) vi.findViewById(R.id.rise_quxiaoname);
		aadapter=new ApplyAdapter();
		applylv.setAdapter(aadapter);
		
		// alist is filled asynchronously. Until this reply arrives, the exam button shows a toast
		// instead of the popup. Only DID_SUCCEED is parsed as a response body.
		new HttpConnectionUtils(new AbsHandler(RiseSchoolActivity.this){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==HttpConnectionUtils.DID_SUCCEED)
				{
					String str=(String) msg.obj;
					if(!Tools.isNull(str))
					{
						try {
							ApplyExamVo adata=new Gson().fromJson(str, ApplyExamVo.class);
							// A null AppendData keeps the previous alist, which starts out empty.
							if(adata.getResultType()== 0 && adata.getAppendData()!=null)
							{
								alist=adata.getAppendData();
								aadapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).get("http://wapi.example/vipApi/exam-applyExams?stuCode="+stucode);
		
		suggest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submitting goes through initbox's selection and text checks.
				initbox();
			}
		});
		qx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindowGS != null) 
				{
					if (popupWindowGS.isShowing()) 
					{
						popupWindowGS.dismiss();
					}
				} 
			}
		});
	}
	
	public void doClick(View v)
	{
		// Back closes the popup and the notice dialog if either is showing, then finishes the
		// activity.
		switch (v.getId()) {
		case R.id.btnBack:
			if (popupWindowGS != null) 
			{
				if (popupWindowGS.isShowing()) 
				{
					popupWindowGS.dismiss();
				}
			} 
			if (dialog != null) 
			{
				if (dialog.isShowing()) 
				{
					dialog.dismiss();
				}
			} 
			finish();
			break;
		}
	}
	
	
	
	/**
	 * Backs the popup list directly from alist, so notifyDataSetChanged after replacing alist is
	 * enough to redraw.
	 */
	public class ApplyAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return alist.size();
		}
		@Override
		public Object getItem(int position) {
			return alist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View vie, ViewGroup parent) {
			HeadlerApply h=null;
			// Kept final so the checkbox listener adds or removes this very object in alistbox.
			final ApplyDataVo databox=(ApplyDataVo) getItem(position);
			if(vie==null)
			{
				h=new HeadlerApply();
				vie=LayoutInflater.from(RiseSchoolActivity.this).inflate(R.layout.yuejiapply_popuwindow, null);
				h.bmtime=(TextView) vie.findViewById(R.id.rise_baoshijian);
				h.applytitle=(TextView) vie.findViewById(R.id.riseapply_title);
				h.sclass=(TextView) vie.findViewById(R.id.rise_cansainianji);
				h.examtime=(TextView) vie.findViewById(R.id.rise_kaoshitime);
				h.box=(CheckBox) vie.findViewById(R.id.checkbox_apply);
				vie.setTag(h);
			}
			h=(HeadlerApply) vie.getTag();
			
			i=position;
			h.bmtime.setText("报名时间 ："+alist.get(position).getSignupStartAt()+"--"+alist.get(position).getSignupStopAt());
			h.applytitle.setText(alist.get(position).getExamCaption());
			// Shows only the first grade, so each exam is expected to list at least one.
			h.sclass.setText("参赛年级 : "+alist.get(position).getExamGrades().get(0).getGradeName());
			h.examtime.setText("参赛时间 : "+alist.get(position).getExamTimes());
			// Recycled rows take their check state from alistbox rather than from the reused view.
			if(alistbox.contains(databox))
			{
				h.box.setChecked(true);
			}else{
				h.box.setChecked(false);
			}
			h.box.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!alistbox.contains(databox))
					{	
						// An exam whose signup flag string ends with true is refused and unchecked
						// instead of added.
						if(databox.getSignuped().endsWith("true"))
						{
							Tools.showInfo(RiseSchoolActivity.this,"已经报名成功");
							((CheckBox) v).setChecked(false);
						}else{
							alistbox.add(databox);
							Tools.showInfo(RiseSchoolActivity.this,databox.getExamCaption());
						}
					}else{
						// A click on a row already in alistbox removes it, so alistbox follows the
						// visible checks.
						alistbox.remove(databox);
					}
				}
			});
			return vie;
		}
		class HeadlerApply
		{
		   TextView bmtime; // 报名时间
		   TextView tv;
		   TextView zdata;
		   TextView applytitle; // 标题
		   TextView sclass; // 参赛年级
		   TextView examtime;  //参赛时间
		   CheckBox box;
		}
	}
	
	
	
	//初始化探窗
	private void initpopuwindow(View view)
	{
		// The dialog is built on the first call only and is reused afterwards.
		if(dialog==null)
		{
			dialog=new AlertDialog.Builder(RiseSchoolActivity.this).setView(view).create();
		}
		dialog.show();
		// This button only closes the dialog.
		Button submit=(Button) view.findViewById(R.id.rise_date_submit);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog.isShowing())
				{
				   dialog.dismiss();	
				}
			}
		});
	}
	
	//回调函数刷新数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results 1 and 3 for request code 2 both refetch the main list through hand; any other
		// result only rebinds the current list.
		if(requestCode==2 && resultCode==1)
		{
			new HttpConnectionUtils(hand).get("http://wapi.example/vipApi/exam-normal?stuCode="+ stucode);
		}
		if(requestCode==2 && resultCode==3)
		{
			new HttpConnectionUtils(hand).get("http://wapi.example/vipApi/exam-normal?stuCode="+ stucode);
		}
		// A fresh adapter is attached in every case, so the list redraws from list even when
		// nothing was refetched.
		adapter = new MyRiseAdapter();
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Draws each RiseData row with a day countdown to signup close and a button that opens
	 * RiseApplyActivity for that exam.
	 */
	public class MyRiseAdapter extends BaseAdapter
	{
	  
	   /**
	    * Set while drawing a row and read right after; they are fields, not locals.
	    */
	   private long day;
	   private long hour;  
	   private long min;   
		@Override
		public int getCount() {
			return  list.size();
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
			Headler h =null;
			if(view==null)
			{
				
			    h = new Headler();
			    view=LayoutInflater.from(RiseSchoolActivity.this).inflate(R.layout.rise_item_extemtime, null);
				h.downtime=(TextView) view.findViewById(R.id.rise_downtime);
				h.title=(TextView) view.findViewById(R.id.rise_title);
				h.applytime=(TextView) view.findViewById(R.id.rise_applytime);
				h.applyclass=(TextView) view.findViewById(R.id.rise_applyclass);
				h.examtime=(TextView) view.findViewById(R.id.rise_applybegin_end);
    		    h.rise_btn=(Button) view.findViewById(R.id.rise_myapply);
    		    view.setTag(h);  
    		} 
			h=(Headler) view.getTag();
			h.title.setText(list.get(position).getExamCaption());
			
			String start=list.get(position).getSignupStartAt();
			String stop=list.get(position).getSignupStopAt();
			
	        try {
				// Formatting and then parsing drops the seconds, so now and the stop time share
				// minute precision.
				Date starttime=df.parse(df.format(new Date()));   //现在的时间
				Date stopime=df.parse(stop);  //结束时间
				// l is now minus the stop time, which stays negative while signup is still open.
				long l=starttime.getTime()-stopime.getTime();  // 计时器
				// Integer division truncates toward zero: a stop 3 days 5 hours ahead gives l =
				// -277,200,000, so day = -3, hour = -5 and min = 0, and the row shows 3 days.
				day=l/(24*60*60*1000);
				hour=(l/(60*60*1000)-day*24);
				min=((l/(60*1000))-day*24*60-hour*60);
			} catch (ParseException e) {
				e.printStackTrace();
			}
	        // strtime is only printed; the row shows days alone.
	        String strtime=day+"天"+hour+"时"+min+"分";
	        System.out.println(strtime);
	        // 剩余天数，不足一天或已截止为0天
	        h.downtime.setText(Math.max(-day, 0)+"天");
	        
	        
			h.applytime.setText(start+"--"+stop);
			// Only the first grade is shown, as in the popup rows.
			h.applyclass.setText(list.get(position).getExamGrades().get(0).getGradeName());
			h.examtime.setText(list.get(position).getExamTimes());
			
			// Only an exact "true" marks the exam as signed up; any other value shows the signup
			// label.
			if(list.get(position).getSignuped().equals("true"))
			{
				h.rise_btn.setText("已报名");
			}else{
				h.rise_btn.setText("我要报名");
			}
			
			h.rise_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(RiseSchoolActivity.this,RiseApplyActivity.class);
					// The whole RiseData is passed as an extra, so it has to be a type putExtra
					// accepts, such as Serializable or Parcelable.
					intent.putExtra("appply_id", list.get(position));
					intent.putExtra("appply_idexamid", list.get(position).getExamId());
					intent.putExtra("boolean", list.get(position).getSignuped());
					// Request code 2 is the value onActivityResult checks before refetching.
					startActivityForResult(intent, 2);
				}
			});
			return view;
		}
		
		class Headler
		{
			TextView downtime;
			TextView title;
			TextView applytime;
			TextView applyclass;
			TextView examtime;
			Button rise_btn;
		}
	}
}
