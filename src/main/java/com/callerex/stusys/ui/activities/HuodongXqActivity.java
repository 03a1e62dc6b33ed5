/*
 * Shows one activity's details, fetched by the id in the "newest_id" extra, and lets the user sign
 * up through a form dialog. onCreate builds the views and the form, fills the fixed grade list,
 * wires the listeners, then issues a GET. The GET's AbsHandler callback parses the JSON, renders
 * the title, time and HTML content, and fills the campus list from the reply. The form's campus
 * and grade fields open PopupWindowGS drop-downs backed by listxq and listclass through two small
 * adapters. Submitting posts the form on a background thread, and the server's message is shown
 * through the handler field on the main thread.
 */
package com.callerex.stusys.ui.activities;

import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.bll.GradeBll;
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.HongDongData;
import com.callerex.stusys.entity.HongDongXq;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.HttpUtils;
import com.callerex.stusys.utils.Tools;
import com.callerex.stusys.view.PopupWindowGS;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HuodongXqActivity extends AbsActivity {

	WebView content;
	TextView time;
	TextView title;
	TextView tv1;
	Button baomingbtn;
	TextView stuvlass;
	TextView stuxq;
	EditText stuname;
	EditText stuphone;
	EditText liuyan;
	Button btn;
	Button zixunbtn;

	ListView lv;
	ListView classview;
	ListView lvaddress;  //代表学校的listview ./
	/**
	 * Set only when the detail request returns ResultType 1; setwbeview reads its content, so it
	 * must be assigned before that call.
	 */
	HongDongXq datax;     // 数据源
	AlertDialog dialog;
	View vdialog;
	/**
	 * Set when the sign-up button shows the dialog and cleared when that button hides it.
	 * Dismissals elsewhere leave it true, which is why the toggle also checks isShowing.
	 */
	boolean dialogShown = false;  //通过该ui是否展示的布尔来控制对话框 的开启和关闭
	
	//集中管理所有自定义控件 -- 例如 二级级联中的二级菜单
	PopupWindowGS popuwindow;
	PopupWindowGS popuwindowclass;
	
	
	//xiaoqutadapter  有多个
	XiaoQutAdapter myClassAdapter;
	ClassAdapter cAdapter;
	
	/**
	 * Formats the update time; the two spaces between date and time appear in the shown text as
	 * well.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
	
	AlertDialog dialog1;
	private Student stu;
	
	/**
	 * Campus names parsed from the detail reply; empty until that reply arrives, so the campus
	 * drop-down has no rows before then.
	 */
	List<String> listxq = new ArrayList<>();
	/**
	 * Fixed grade names filled by initListClass; list positions match the drop-down rows the click
	 * listener reads.
	 */
	List<String> listclass = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodongxq_item);
		// initview must run first: it inflates vdialog and creates both popups that the next calls
		// and every listener below use.
		initview();
		initListClass();
		setDatasubject1();
		// Appended to the detail URL below; a missing extra puts the text null into the path.
		String newest_id = getIntent().getStringExtra("newest_id");
		
		//校区
		stuxq.setOnClickListener(new View.OnClickListener() {	
			@Override		
			public void onClick(View v) {	
				// Toggles the campus drop-down under the dialog's campus field, so a second tap
				// closes it.
				if (popuwindow != null) {
					if (popuwindow.isShowing()) {
						popuwindow.dismiss();
					} else {
						popuwindow.showAsDropDown(vdialog.findViewById(R.id.user_school));
					}
				}
			}
		});
		
		//活动报名 <按钮>点击事件
		baomingbtn.setOnClickListener(new View.OnClickListener() {//对话框

			@Override

			public void onClick(View v) {

				// The short-circuit matters: on the first tap dialogShown is false, so isShowing
				// is never called on a still-null dialog. The dialog is built once from vdialog
				// and reused after that.
				if (!dialogShown || !dialog.isShowing()) {

					if (dialog == null) {

						dialog = new AlertDialog.Builder(
								HuodongXqActivity.this).setView(
								vdialog).create();

					}

					dialog.show();

					dialogShown = true;

				} else {

					dialog.dismiss();
					dialogShown = false;

				}

			}

		});
		
		//年级
		stuvlass.setOnClickListener(new View.OnClickListener() {	
			@Override		
			public void onClick(View v) {	
				if (popuwindowclass != null) {
					if (popuwindowclass.isShowing()) {
						popuwindowclass.dismiss();
					} else {
						popuwindowclass.showAsDropDown(vdialog.findViewById(R.id.user_class));
					}
				}
			}
		});

		// 在线咨询
		zixunbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HuodongXqActivity.this,
						ZiXunActivity.class));
			}
		});
		
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			private List<NameValuePair> params; 
			
			@Override
			public void onClick(View v) {
				// 提交请求数据

				// 组装数据
				String pname = stuname.getText().toString();
				String ptel = stuphone.getText().toString();
				String pclass = stuvlass.getText().toString();
				String pschool = stuxq.getText().toString();		
				// The activity record comes from the hddata extra; its title and id are sent along
				// with the form.
				HongDongData data = (HongDongData) getIntent().getSerializableExtra("hddata");
				// All four starred fields must be non-empty; the message field is optional and
				// info[num] is always sent empty.
				if (Tools.isNull(pname) || Tools.isNull(ptel)
						|| Tools.isNull(pclass) || Tools.isNull(pschool)) {
					Tools.showInfo(HuodongXqActivity.this, "带星号的不能为空，必须填写");	
				} else {
					params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("info[name]", pname));
					params.add(new BasicNameValuePair("info[mobile]", ptel));
					params.add(new BasicNameValuePair("info[year]", pclass));
					params.add(new BasicNameValuePair("info[campus]", pschool));
					params.add(new BasicNameValuePair("info[num]", ""));
					params.add(new BasicNameValuePair("info[message]", liuyan.getText().toString()));
					params.add(new BasicNameValuePair("info[hdtitle]", data.getTitle()));
					params.add(new BasicNameValuePair("info[uid]", data.getId()));
					// The network call runs off the main thread; its result reaches the UI only
					// through handler.
					new Thread() {
						@Override
						public void run() { 
							super.run();
							
							try {
								HttpEntity entity = HttpUtils.getEntity("http://www.tutoring.example/app/index.php/Home/Index/huodongBaoming", params, 2);
								String str = EntityUtils.toString(entity);
								// Bound to the handler field, so sendToTarget delivers the message
								// on the main thread, where the toast is shown.
								Message msg = Message.obtain(handler);
								 JSONObject json = new JSONObject(str);
								 int resulttype = json.getInt("ResultType");
								 // Only a reply with ResultType 1 sends the message; other results
								 // and the caught exceptions show nothing.
								 if(resulttype==1){
									 msg.obj = json.getString("Message");
									 msg.sendToTarget();
								 }
							} catch (ParseException e1) {
								e1.printStackTrace();
							} catch (IOException e2) {
								e2.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
				// Runs whether or not validation passed, so the form also closes after the
				// empty-field warning, keeping what was typed since vdialog is reused.
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				}

			}
		});	
			
		// The callback receives the raw reply text in msg.obj and closes the progress indicator
		// opened by showPd below before parsing.
		HttpConnectionUtils util = new HttpConnectionUtils(
				new AbsHandler(HuodongXqActivity.this) {
					@Override
					public void handleMessage(Message msg) {
						dismissPd();
						String strResult = (String) msg.obj;

						// 判断得到的结果是否为空
						if (!Tools.isNull(strResult)) { // 不为空 获取数据

							try {
								JSONObject json = new JSONObject(strResult);
								int resultType = json.getInt("ResultType");
				
								if (resultType == 1 ) {// API接口访问成功，读取活动详情数据
									datax = new Gson().fromJson(json.getString("AppendData"),
											HongDongXq.class);
									
									setwbeview();
								
									title.setText(datax.getTitle());							
									// Multiplying by 1000L turns seconds into milliseconds in long
									// arithmetic, so an int value cannot overflow.
									time.setText(sdf.format(new Date(datax.getUpdatetime() * 1000L)));
									String xiaoqu = datax.getXiaoqu();
								    // The first character is dropped and the rest is split on
								    // commas: ",East,West" gives East and West. An empty xiaoqu
								    // throws here and is caught below, leaving the campus list
								    // empty.
								    String [] s = xiaoqu.substring(1,xiaoqu.length()).split(",");
								    for(int i=0;i<s.length;i++)
								    {
								    	listxq.add(s[i]);
								    }
								    // Attaches the campus adapter the first time and only
								    // refreshes it on later calls.
								    setDatasubject();
								}
							} catch (Exception e) {

								e.printStackTrace();
							}

						}
					}
				});
		
		util.get("http://www.tutoring.example/app/index.php/Home/Index/huodongShow/id/"+newest_id);
		showPd(null);
}
	
	/**
	 * Created while the activity is constructed on the main thread, so messages from the submit
	 * thread are handled there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Tools.showInfo(HuodongXqActivity.this, (String) msg.obj);
		}
	};
	
	
	
	
	
	
	/**
	 * Loads the stored student to prefill name, parent phone and grade. The form views live in
	 * vdialog, not in the activity layout, so they are looked up there.
	 */
	private void initview() {
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		vdialog = LayoutInflater.from(this).inflate(
				R.layout.huodongdialog, null);
		// Both popups inflate the same layout, each holding its own huodongxq_listview.
		popuwindow = new PopupWindowGS(this, R.layout.huodong_xiaoqu);
		popuwindowclass = new PopupWindowGS(this, R.layout.huodong_xiaoqu);
		((TextView) findViewById(R.id.tvTitle1)).setText("活动详情");
		tv1 = (TextView) findViewById(R.id.righttvTitle);
		tv1.setVisibility(View.GONE);
		baomingbtn = (Button) findViewById(R.id.huodongbaoming);
		btn = (Button) vdialog.findViewById(R.id.user_tijiao);
		zixunbtn = (Button) findViewById(R.id.huodong_zixun);
		content = (WebView) findViewById(R.id.huodong_content);	
		time = (TextView) findViewById(R.id.huodongxq_time);
		title = (TextView) findViewById(R.id.huodongxq_title);
		stuname = (EditText) vdialog.findViewById(R.id.user_name);
		stuphone = (EditText) vdialog.findViewById(R.id.user_phone);
		stuvlass = (TextView) vdialog.findViewById(R.id.user_class);
		stuname.setText(stu.getsStudentName());
		stuphone.setText(stu.getsParents1Phone());
		stuvlass.setText(GradeBll.getGrade(stu.getCurrentGrade()));
		stuxq = (TextView) vdialog.findViewById(R.id.user_school);
		
		liuyan = (EditText) vdialog.findViewById(R.id.user_word);

	}

	/**
	 * Closes the sign-up dialog before finishing the activity.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			if (null != dialog && dialog.isShowing()) {
				dialog.dismiss();
			}
			finish();
		
			 break;
		}
	}

	/**
	 * Adds twelve grade names in display order; runs before setDatasubject1 binds them.
	 */
	private void initListClass() {
		listclass.add("一年级");
		listclass.add("二年级");
		listclass.add("三年级");
		listclass.add("四年级");
		listclass.add("五年级");
		listclass.add("六年级");
		listclass.add("初一");
		listclass.add("初二");
		listclass.add("初三");
		listclass.add("高一");
		listclass.add("高二");
		listclass.add("高三");
	}
	
	
	/**
	 * Uses datax, so it only runs after a successful detail reply has set it.
	 */
	private void setwbeview() {
		content.getSettings().setDefaultTextEncodingName("UTF-8");
		// Loaded as it is, not as a data: URL, so a '#' or '%' in the HTML stays text.
		content.loadDataWithBaseURL(null, datax.getContent(), "text/html", "utf-8", null);
		
	}
	
	/**
	 * Hides the sign-up dialog whenever the activity stops being visible.
	 */
	protected void onStop() {
		super.onStop();
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}

	}
	
	//校区的
	private void setDatasubject() {	
		// The list view sits in the popup's content view; the click listener is reset on every
		// call, but the adapter is created only once.
		lvaddress = (ListView) popuwindow.getContentView()
				.findViewById(R.id.huodongxq_listview);
		lvaddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Writes the chosen campus into the form field that the submit button reads.
				stuxq.setText(listxq.get(position));
				popuwindow.dismiss();
			}
		});
		if (myClassAdapter == null) {
			myClassAdapter = new XiaoQutAdapter();
		}
		if( lvaddress.getAdapter() == null ){
			lvaddress.setAdapter(myClassAdapter);
		}else{
			myClassAdapter.notifyDataSetChanged();
		}
	}
	
	//年级的
	private void setDatasubject1() {	
		// Same pattern for grades; called from onCreate after initListClass, so the list is
		// already full when the adapter attaches.
		classview = (ListView) popuwindowclass.getContentView()
				.findViewById(R.id.huodongxq_listview);
		classview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				stuvlass.setText(listclass.get(position));
				popuwindowclass.dismiss();
			}
		});
		if (cAdapter == null) {
			cAdapter = new ClassAdapter();
		}
		if( classview.getAdapter() == null ){
			classview.setAdapter(cAdapter);
		}else{
			cAdapter.notifyDataSetChanged();
		}
	}
	
	
    /**
     * Shows listclass in the grade drop-down, reusing recycled row views. The click listener reads
     * listclass by position, not through getItem or getItemId.
     */
    class ClassAdapter extends BaseAdapter{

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
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(HuodongXqActivity.this).inflate(R.layout.pupo_xiaoqu, null);	
			}			
			TextView txt1 = (TextView) convertView.findViewById(R.id.tvDatexiaoqu);		
			txt1.setText(listclass.get(position));
			return convertView;
		}
    	
    }
	
	
	/**
	 * Same as ClassAdapter but over listxq, so its count grows once the detail reply fills the
	 * list.
	 */
	class XiaoQutAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return listxq.size();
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
			if(convertView == null){
				convertView = LayoutInflater.from(HuodongXqActivity.this).inflate(R.layout.pupo_xiaoqu, null);	
			}			
			TextView txt1 = (TextView) convertView.findViewById(R.id.tvDatexiaoqu);
			
			txt1.setText(listxq.get(position));
			return convertView;

		}
    	
    }
	
}
