/*
 * Drives a three-step contest sign-up screen: step one shows the exam notice passed in the
 * launching intent, step two lists exam sites fetched from the server for the student to tick, and
 * step three shows the registration details the server returns. The title bar's right-hand text is
 * the single forward action, and the press and dayin flags decide whether a tap opens the confirm
 * dialog, posts the sign-up or only shows the print notice. Network work runs through
 * HttpConnectionUtils callbacks or plain threads that post results to handler and handler1 on the
 * main thread. The activity finishes with result code 3 from the success dialog and 1 after a
 * cancellation.
 */
package com.callerex.stusys.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.RiseApplyResult;
import com.callerex.stusys.entity.RiseApplydataVo;
import com.callerex.stusys.entity.RiseData;
import com.callerex.stusys.entity.RiseSuggestData;
import com.callerex.stusys.entity.RiseSuggestVo;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.HttpUtils;
import com.callerex.stusys.utils.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class RiseApplyActivity extends AbsActivity {
	/**
	 * tv is the right-hand title text whose label and click behavior change per step; the rise_*
	 * views belong to step two and the rs_* views to step three.
	 */
	TextView one, two, thrid,// 三个阶段的textview
			tv,// 右边的textview
			xtitle,// 第一步的考试名称
			rs_phone,
			rs_title,
			rs_stuname,
			rs_num,
			t_title,
			rs_extime,
			rise_stuname,
			rise_stuclass,
			rise_stutel,
			rise_stuemail,
			xiu_stuname,
			xiu_stuclass,
			xiu_stutel,
			xiu_stuemail,
			rs_examaddress,// 第三步的考点
			rs_tel,// 第三步的考试电话
			rs_xaddress;// 第三步的考试地址

	LinearLayout diyi, dier, disan;// 第1,2,3 部
	ListView lv;
	WebView risewv, disweb;// 一级和三级的详细内容
	AlertDialog dialog, dialog1,dialog2;// 取消报名、第一步确认、报名成功的对话框
	Button quxiaobtn;// 第三步的取消报名
	Button submit, xqx,ssubmit,xsubmit;// 对话框按钮
	Student stu;
	/**
	 * Kept as fields so the worker threads in namesuggest and initquxiao can read the form values
	 * built just before each thread starts.
	 */
	List<NameValuePair> params, plist;// 参数
	private List<Boolean> listcbox;
	/**
	 * sign comes from the "boolean" extra and is compared against the text "true", not parsed as a
	 * boolean.
	 */
	String strcode, stradd, examId,sign;// 学员编号,考点编号,考试id,是否已报名
	private RiseAddressAdapter adapter;
	int selectedIndex;
	private RiseSuggestData rsdata;// 第三步的data
	private RiseData onedata;// 第一步的数据
	/**
	 * Stored so handler can repeat the sign-up info request after a successful registration with
	 * the same parsing logic.
	 */
	Handler infoHandler;// 第三步报名信息的回调
	/**
	 * press becomes true once the step-one dialog is confirmed, so the next tap on tv submits;
	 * dayin is true while step three is showing and turns that tap into a print notice.
	 */
	boolean press = false, course = false, dayin = false;
	/**
	 * Replaced wholesale by the server's site list; the adapter always reads this field, so a new
	 * assignment needs notifyDataSetChanged.
	 */
	List<RiseApplydataVo> list = new ArrayList<RiseApplydataVo>();// 第二步的item集合
	/**
	 * Sites the student has ticked, in tick order; membership uses contains and remove, so
	 * equality of RiseApplydataVo decides matches.
	 */
	List<RiseApplydataVo> listbox = new ArrayList<RiseApplydataVo>();
	/**
	 * Rebuilt on every submit only to count the ticked entries.
	 */
	List<Integer> listItemID = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rise_apply_activity);
		// stu must be loaded before initview, which writes the student's name, grade and phone
		// into step two.
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		strcode = stu.getsStudentCode();
		// examId feeds the site-list URL, the sign-up info URL and both POST bodies.
		examId = getIntent().getStringExtra("appply_idexamid");
		sign=getIntent().getStringExtra("boolean");
		// initview must run first because initonedata and the branch below write into the views it
		// looks up.
		initview();
		initonedata();
		// An already-registered student skips straight to step three, with tv switched to the
		// print label.
		if(sign.equals("true")){
		dayin=true;
		tv.setText("打印准考证");
		diyi.setVisibility(View.GONE);
		disan.setVisibility(View.VISIBLE);
		thrid.setTextColor(getResources().getColorStateList(R.color.title));
		one.setTextColor(getResources().getColorStateList(R.color.risetextcoloe));
		}else{
			dayin=false;
			tv.setText("确认");
			Tools.showInfo(RiseApplyActivity.this, "报名一次性成功中途不能返回");
		}
		// Created before the requests start so the site callback always has an adapter to notify.
		adapter = new RiseAddressAdapter();
		lv.setAdapter(adapter);
		// 获取地址
		new HttpConnectionUtils(new AbsHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				// Only this callback hides the spinner shown below; the info callback leaves it
				// alone.
				dismissPd();
				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
					String json = (String) msg.obj;
					if (!Tools.isNull(json)) {
						try {
							RiseApplyResult t_data = new Gson().fromJson(json,
									RiseApplyResult.class);
							// ResultType 0 is the success code; any other value leaves list
							// unchanged, and parse errors are printed and ignored.
							if (t_data.getResultType() == 0) {
								list = t_data.getAppendData();
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		})
				.get("http://wapi.school.example/vipApi/exam-positions/" + examId);
		showPd(null);
		// infoHandler is assigned inline so the same instance can be passed to a second request
		// later.
		new HttpConnectionUtils(infoHandler = new AbsHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
					String json = (String) msg.obj;
					if (!Tools.isNull(json)) {
						try {
							RiseSuggestVo su_data = new Gson().fromJson(json,
									RiseSuggestVo.class);
							if (su_data.getResultType() == 0) {
								rsdata = su_data.getAppendData();
                                // disanbudata also reads onedata, which initonedata has already
                                // set synchronously in onCreate.
                                disanbudata();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).get("http://wapi.school.example/vipApi/exam-signupInfo?examId=" + examId
				+ "&stuCode=" + strcode);
	}

	/**
	 * Counts the non-null entries in listbox: none asks for a site, more than one shows the
	 * one-only message, and exactly one posts the sign-up. For example, ticking sites A and B
	 * gives listItemID [0, 1], size 2, so nothing is sent.
	 */
	@SuppressWarnings("deprecation")
	private void namesuggest() {// 点击了第二部的下一步！<--------------------------------
		listItemID.clear();
		for (int i = 0; i < listbox.size(); i++) {
			if (listbox.get(i) != null) {
				listItemID.add(i);
			}
		}
		if (listItemID.size() == 0) {
			Tools.showInfo(RiseApplyActivity.this, "请选择地址");
		} else if (listItemID.size() == 1) {
			// With exactly one entry the loop runs once, so stradd ends up as that site's posCode.
			for (RiseApplydataVo datab : listbox) {
				stradd = datab.getPosCode();
			}
			params = new ArrayList<NameValuePair>();// 考试必须要的编号
			params.add(new BasicNameValuePair("examId", examId));
			params.add(new BasicNameValuePair("stuCode", stu.getsStudentCode()));
			params.add(new BasicNameValuePair("posCode", stradd));
			params.add(new BasicNameValuePair("channelName", "VIP_AND_APP"));
			params.add(new BasicNameValuePair("remoteAddr", "123,45,6,7"));
			// The POST runs off the main thread, and its outcome reaches the UI only through
			// handler.
			new Thread() {
				public void run() {
					super.run();
					try {
						HttpEntity entity = HttpUtils.getEntity(
								"http://wapi.school.example/vipApi/exam-signup", 
								params,2);
						String ent = EntityUtils.toString(entity);
						Message msg = Message.obtain(handler);
                        // ResultType 7 leaves what at 0, so handler just shows the server message;
                        // every other ResultType sets what to 8, which handler treats as a
                        // completed sign-up.
                        if(new JSONObject(ent).getInt("ResultType")==7){
                            msg.obj=new JSONObject(ent).getString("Message");
                            msg.sendToTarget();
                        }else{
                            msg.obj=new JSONObject(ent).getString("Message");
                            msg.what=8;
                            msg.sendToTarget();
                        }
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception, including a JSON parse failure, is reported as a network
						// failure through what 0.
						Message.obtain(handler, 0, "联网失败，请检查您的网络设置").sendToTarget();
					}
				}
			}.start();
		} else {
			Tools.showInfo(RiseApplyActivity.this, "只能选择一个");
		}

	}

	/**
	 * Created on the main thread when the activity is built, so its callbacks may touch views.
	 * what 8 moves to step three, enables print mode, shows the success dialog and refetches the
	 * registration info; every other message is shown as a toast.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 8) {
				course = true;
				two.setTextColor(getResources().getColorStateList(R.color.risetextcoloe));
				thrid.setTextColor(getResources().getColorStateList(R.color.title));
				dier.setVisibility(View.GONE);
				disan.setVisibility(View.VISIBLE);
				dayin = true;
				tv.setText("打印准考证");
				View view = LayoutInflater.from(RiseApplyActivity.this)
						.inflate(R.layout.rise_seccuse, null);
				initpopusucc(view);
				// 报名成功后重新获取第三步的报名信息
				new HttpConnectionUtils(infoHandler).get("http://wapi.school.example/vipApi/exam-signupInfo?examId=" + examId
						+ "&stuCode=" + strcode);
			} else {
				Tools.showInfo(RiseApplyActivity.this, (String) msg.obj);
			}
		};
	};
	

	
	/**
	 * Posts examId, stuCode and remoteAddr to the cancel endpoint on a background thread; the
	 * server message is sent to handler1 whatever ResultType comes back, while exceptions go to
	 * handler as a toast.
	 */
	private void initquxiao(){
		plist = new ArrayList<NameValuePair>();// 考试必须要的编号
		plist.add(new BasicNameValuePair("examId", examId));
		plist.add(new BasicNameValuePair("stuCode", stu.getsStudentCode()));
		plist.add(new BasicNameValuePair("remoteAddr", "123,45,6,7"));
		new Thread() {
			public void run() {
				super.run();
				try {
					HttpEntity entity = HttpUtils.getEntity(
							"http://wapi.school.example/vipApi/exam-cancel", 
							plist,2);
					String ent = EntityUtils.toString(entity);
					System.out.println(ent);
					Message msg = Message.obtain(handler1);
                     if(new JSONObject(ent).getInt("ResultType")==7){
                		 msg.obj=new JSONObject(ent).getString("Message");
                         msg.sendToTarget();
                     }else{
                    	   msg.obj=new JSONObject(ent).getString("Message");
                           msg.sendToTarget();
                     }
				} catch (Exception e) {
					e.printStackTrace();
					Message.obtain(handler, 0, "联网失败，请检查您的网络设置").sendToTarget();
				}
			}
		}.start();
	}
	
	/**
	 * Shows the server message, closes the cancel dialog, returns result 1 and finishes; it calls
	 * dialog.dismiss directly, so it relies on initpopuwindow having created dialog.
	 */
	Handler handler1=new Handler(){
		public void handleMessage(android.os.Message msg) {
			Tools.showInfo(RiseApplyActivity.this, (String)msg.obj);
			Intent intent=new Intent(RiseApplyActivity.this,RiseSchoolActivity.class);
			dialog.dismiss();
			setResult(1,intent);
			finish();
		};
	};

	/**
	 * Looks up every view once; the step-two student fields are filled here from stu, so stu must
	 * already be loaded.
	 */
	private void initview() {// 初始化控件
		TextView main = (TextView) findViewById(R.id.tvTitle1);// 设置标题
		main.setText("竞赛报名");
		tv = (TextView) findViewById(R.id.righttvTitle);
		tv.setText("确认");
		tv.setOnClickListener(viewonclick);
		one = (TextView) findViewById(R.id.one);
		two = (TextView) findViewById(R.id.two);
		thrid = (TextView) findViewById(R.id.thrid);
		lv = (ListView) findViewById(R.id.rise_apply_lvexamkc);
		diyi = (LinearLayout) findViewById(R.id.diyibu);// 第一部
		dier = (LinearLayout) findViewById(R.id.dierbu);// 第二部
		disan = (LinearLayout) findViewById(R.id.disanbu);// 第三部
		quxiaobtn = (Button) findViewById(R.id.disanbu_qxexam);// 第三部取消报名
		quxiaobtn.setOnClickListener(viewonclick);
		// 第一部
		risewv = (WebView) findViewById(R.id.rise_wv);
		xtitle = (TextView) findViewById(R.id.rise_examname);
		// 第二部
		t_title = (TextView) findViewById(R.id.risetwo_title);
		rise_stuname = (TextView) findViewById(R.id.riseapply_name);
		rise_stuclass = (TextView) findViewById(R.id.riseapply_class);
		rise_stutel = (TextView) findViewById(R.id.riseapply_phone);
		rise_stuemail = (TextView) findViewById(R.id.riseapply_email);
		rise_stuname.setText(stu.getsStudentName());//设置姓名
		// The grade number is shown with the 年级 suffix, for example 5 becomes "5年级".
		rise_stuclass.setText(stu.getCurrentGrade() + "年级");//设置班级
		rise_stutel.setText(stu.getsParents1Phone());//设置电话
		// 第三部
		rs_phone = (TextView) findViewById(R.id.risesug_phone);
		rs_title = (TextView) findViewById(R.id.risesug_title);
		rs_stuname = (TextView) findViewById(R.id.disanbu_examname);
		rs_num = (TextView) findViewById(R.id.disanbu_number);
		rs_extime = (TextView) findViewById(R.id.disanbu_examtime);
		rs_examaddress = (TextView) findViewById(R.id.disanbu_examschool);
		rs_tel = (TextView) findViewById(R.id.disanbu_schooltel);
		rs_xaddress = (TextView) findViewById(R.id.disanbu_examaddress);
		disweb = (WebView) findViewById(R.id.disanbu_wv);

	}

	/**
	 * Fills step three from rsdata, except the exam time, which comes from onedata; both must be
	 * non-null when this runs.
	 */
	private void disanbudata() {
		rs_title.setText(rsdata.getExamCaption());
		rs_stuname.setText(rsdata.getStuName());
		rs_num.setText(rsdata.getExamCode());
		rs_extime.setText(onedata.getExamTimes());
		rs_examaddress.setText(rsdata.getPosCaption());
		rs_tel.setText("电话:" + rsdata.getPosTelephone());
		rs_xaddress.setText("地址：" + rsdata.getPosAddr());
		disweb.getSettings().setDefaultTextEncodingName("UTF-8");
		// A null encoding means the HTML string is not treated as base64; the charset in the MIME
		// type keeps the text as UTF-8.
		disweb.loadData(rsdata.getPosBus(), "text/html; charset=UTF-8",  null);  
	}
  //第一步要加载的数据
	private void initonedata() {
		// RiseData arrives serialized under "appply_id"; its caption titles both step one and step
		// two.
		onedata = (RiseData) getIntent().getSerializableExtra("appply_id");
		xtitle.setText(onedata.getExamCaption());
		t_title.setText(onedata.getExamCaption());
	   risewv.getSettings().setDefaultTextEncodingName("UTF-8");
	   risewv.loadData(onedata.getExamNotice(), "text/html; charset=UTF-8",  null);  
	}

	/**
	 * The right-hand text does one of three things: in print mode it only shows a notice, before
	 * confirmation it opens the step-one dialog, and after confirmation it submits the chosen
	 * site.
	 */
	OnClickListener viewonclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.righttvTitle:// 确认的事件
				if(dayin){
					Tools.showInfo(RiseApplyActivity.this, "手机不支持打印,请到官网上打印");
				}else{
				if (!press) {
					View view = LayoutInflater.from(RiseApplyActivity.this)
							.inflate(R.layout.diyibu_sbu, null);
					initdiyibu(view);
					// return and break have the same effect here, since nothing follows the
					// switch.
					return;
				} else
					namesuggest();//提交第二部的名字
				}
				break;
			case R.id.disanbu_qxexam:// 第三步的取消报名
				View view = LayoutInflater.from(RiseApplyActivity.this)
						.inflate(R.layout.rise_dialog, null);
				initpopuwindow(view);
				break;
			}
		}
	};

	/**
	 * Closes the cancel and confirm dialogs if they are showing before finishing, so no dialog
	 * window stays attached to a finished activity.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (dialog1 != null && dialog1.isShowing()) {
				dialog1.dismiss();
			}
			finish();
			break;
		}
	}

	/**
	 * 第三步的取消报名的事件
	 * 
	 * @param view
	 */
	private void initpopuwindow(View view) {
		// The dialog is built once with the first inflated view and reused on later calls.
		if (dialog == null)
			dialog = new AlertDialog.Builder(this).setView(view).create();
		dialog.show();
		submit = (Button) view.findViewById(R.id.rise_dialog_submit);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The isShowing guard ignores taps that arrive after the dialog has closed.
				if (dialog.isShowing()){
				initquxiao();
				}
				
			}
		});
	}
	/**
	 * 报名成功
	 * @param view
	 */
    private void initpopusucc(View view){
    	// Built lazily like the other dialogs; its button ends the activity with result 3.
    	if(dialog2==null){
    		dialog2=new AlertDialog.Builder(this).setView(view).create();
    	}
    	dialog2.show();
    	ssubmit = (Button) view.findViewById(R.id.rise_dialog_submit_1);
    	ssubmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog2.isShowing()){
				Intent intent=new Intent(RiseApplyActivity.this,RiseSchoolActivity.class);
		        // The intent with REORDER_TO_FRONT is handed back only as result data through
		        // setResult.
		        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				dialog2.dismiss();
				setResult(3,intent);
				finish();
				}
			}
		});
    }

	/**
	 * 第一步点击后弹出的对话框，确认报名信息后才能进行下一步
	 * 
	 * @param view
	 */
	private void initdiyibu(View view) {
		// Shows the student's name, grade and phone on separate lines for confirmation; only the
		// confirm button moves the flow forward.
		if (dialog1 == null)
			dialog1 = new AlertDialog.Builder(this).setView(view).create();
		dialog1.show();
		// 确认和取消按钮
		Button submit1 = (Button) view.findViewById(R.id.rise_diyi_submit);
		Button qx1 = (Button) view.findViewById(R.id.rise_diyi_qx);
		TextView tvcon=(TextView)view.findViewById(R.id.rise_diyi_qxexam);
		tvcon.setText(stu.getsStudentName()+"\r\n"+stu.getCurrentGrade()+"年级\r\n"+stu.getsParents1Phone());
		submit1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog1.isShowing()) {
					one.setTextColor(getResources().getColorStateList(
							R.color.risetextcoloe));
					two.setTextColor(getResources().getColorStateList(
							R.color.title));
					diyi.setVisibility(View.GONE);
					dier.setVisibility(View.VISIBLE);
					// Setting press makes the next tap on tv call namesuggest instead of reopening
					// this dialog.
					press = true;
					dialog1.dismiss();
				}
			}
		});
		qx1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog1.isShowing()) {
					dialog1.dismiss();
				}
			}
		});
	}

	/**
	 * 点击三个阶段的标题切换显示对应的步骤
	 */
	private void yemianGone() {
		one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				one.setTextColor(getResources().getColorStateList(R.color.title));
				two.setTextColor(getResources().getColorStateList(
						R.color.risetextcoloe));
				thrid.setTextColor(getResources().getColorStateList(
						R.color.risetextcoloe));
				dier.setVisibility(View.GONE);
				diyi.setVisibility(View.VISIBLE);
				disan.setVisibility(View.GONE);
				press = false;
			}
		});

		two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				two.setTextColor(getResources().getColorStateList(R.color.title));
				one.setTextColor(getResources().getColorStateList(
						R.color.risetextcoloe));
				thrid.setTextColor(getResources().getColorStateList(
						R.color.risetextcoloe));
				dier.setVisibility(View.VISIBLE);
				diyi.setVisibility(View.GONE);
				disan.setVisibility(View.GONE);
			}
		});
		thrid.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				thrid.setTextColor(getResources().getColorStateList(R.color.title));
				two.setTextColor(getResources().getColorStateList(
						R.color.risetextcoloe));
				one.setTextColor(getResources().getColorStateList(
						R.color.risetextcoloe));
				dier.setVisibility(View.GONE);
				diyi.setVisibility(View.GONE);
				disan.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Binds list to site rows; getItemId returns 0 for every row, so row ids carry no meaning.
	 */
	public class RiseAddressAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// View-holder pattern: a new row inflates once and caches its child views in the tag,
			// and a recycled row reuses them.
			Headler h = null;
			if (view == null) {
				h = new Headler();
				view = LayoutInflater.from(RiseApplyActivity.this).inflate(
						R.layout.rise_apply_activity_item, null);
				h.school = (TextView) view.findViewById(R.id.rise_apply_item_school);
				h.address = (TextView) view.findViewById(R.id.rise_apply_item_address);
				h.map = (Button) view.findViewById(R.id.rise_apply_item_mapaddress);
				h.box = (CheckBox) view.findViewById(R.id.rise_apply_item_box);
				view.setTag(h);
			}
			h = (Headler) view.getTag();
			final RiseApplydataVo databox = (RiseApplydataVo) getItem(position);
			h.school
					.setText(list.get(position).getPosCaption());
			h.address.setText("地址: "
					+ list.get(position).getPosAddr());
			// Check state is reset from listbox on every bind, because a recycled row would
			// otherwise keep the previous row's tick.
			if (listbox.contains(databox)) {
				h.box.setChecked(true);
			} else {
				h.box.setChecked(false);
			}
			// Toggles the site in listbox and shows its address when added; any number can be
			// ticked here, and the one-site limit is checked only on submit.
			h.box.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!listbox.contains(databox)) {
						listbox.add(databox);
						Tools.showInfo(RiseApplyActivity.this, databox.getPosAddr());
					} else {
						listbox.remove(databox);
					}
				}
			});
			h.map.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				// Opens the map screen with the row's posBus under the "map" extra, read from list
				// at the bound position.
				Intent intent=new Intent(RiseApplyActivity.this,BaiduMapActivity.class);
				intent.putExtra("map",list.get(position).getPosBus());
				startActivity(intent);
				}
			});
			return view;
		}

		class Headler {
			TextView school, address;
			Button map;
			CheckBox box;
		}
	}

}
