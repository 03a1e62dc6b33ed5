/*
 * Shows a grid of courses loaded from a remote list endpoint, with a keyword search box and two
 * popup grids that filter by subject and by course type. Every request is a GET through
 * HttpConnectionUtils that posts its result to the one shared handler. The handler parses the JSON
 * and replaces both the course rows and the subject list, then refreshes the grid. The filter
 * fields classid and type and the page number p are shared by the search button, both popups and
 * the pull-to-refresh callbacks, which build the query from them. handler must be assigned in
 * onCreate before any request is sent.
 */
package com.callerex.stusys.ui.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.entity.XilieClassZEntity;
import com.callerex.stusys.entity.XilieClassZRows;
import com.callerex.stusys.entity.XilieClassZSubjects;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.Tools;
import com.callerex.stusys.view.PopupWindowGS;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class XilieClassActivity extends AbsActivity {
	private static final String LISTCLASS = "http://www.edu-portal.example/App/index/classes";
	private long firstime;
	PullToRefreshGridView grid;
	TextView sxclass,classlx;
	PopupWindowGS pw,pw1;
	EditText sousuo;
	Button sousuobtn;
	String classid,type;
	GridView gridpop,gridtpop;
	List<XilieClassZRows> rowlist;
	List<XilieClassZSubjects> stuclasslist;
	List<XilieType> listClass;
	GridXilieAdapter adapter;
	ClassListAdapter calssAdapter;
	MyTypeClassAdapter mytAdapter;
	/**
	 * Current page, starting at 1; a search or a new filter choice sets it back to 1 and only the
	 * pull gestures move it.
	 */
	int p=1;
	Handler	handler ;
	ImageView btnback;
	RelativeLayout title;
	View.OnClickListener viewOnClick =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.xilieclass_sxclass://筛选按钮
				showPop();
				break;
			case R.id.xilie_sousuo_btn://搜索按钮
				String sscontent=	sousuo.getText().toString();
				// The search request carries only the key and token, so it ignores any subject,
				// type or page chosen before; the fields are reset below to match.
				new	HttpConnectionUtils(handler).get(LISTCLASS+"?key="+Uri.encode(sscontent)+"&token="+Consts.TOKEN);
				sxclass.setText("筛选科目");
				classlx.setText("课程类型");
				classid = null; type = null; p = 1;
				break;
			case R.id.xilieclass_leixing://课程类型
				showPopClass();
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xilieclass_activity);
		initview();
		// The null checks only matter if onCreate runs on an instance whose lists are already set;
		// on a new instance each branch always runs.
		if (rowlist==null) {
			rowlist=new ArrayList<XilieClassZRows>();
		}
		if (stuclasslist==null) {
			stuclasslist=new ArrayList<XilieClassZSubjects>();
		}
		if (listClass==null) {//课程类型数据
			listClass=new ArrayList<XilieClassActivity.XilieType>();
			initclass();
			
		}
		if (adapter==null) {
			adapter=new GridXilieAdapter();
		}
		// The adapter reads rowlist directly, so the list must exist before the grid first asks
		// for its count.
		grid.setAdapter(adapter);
		//跳转详情页
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(XilieClassActivity.this,ZiXunActivity.class);
				// Extras are read by position from rowlist, so a click always refers to the page
				// the handler stored last.
				intent.putExtra("user_id", rowlist.get(position).getId());
				intent.putExtra("user_class", rowlist.get(position).getContent());
				startActivity(intent);
				
			}
		});
		handler=new AbsHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				// The progress dialog is closed for every message, including failures, so a failed
				// request never leaves it on screen.
				dismissPd();
				if(msg.what==HttpConnectionUtils.DID_SUCCEED){
					String str=(String)msg.obj;
					if(!Tools.isNull(str)){
						XilieClassZEntity data=new Gson().fromJson(str,XilieClassZEntity.class);
						if(data.getResultType()==1){
							// Both lists are cleared before adding, so each page replaces the grid
							// rather than being appended to it.
							rowlist.clear();
							stuclasslist.clear();
							rowlist.addAll(data.getData().getClasses().getRows());
							if (rowlist.size()<=0) {
								Tools.showInfo(XilieClassActivity.this, "对不起,没有这科目相关课程");
							}
							stuclasslist.addAll(data.getData().getSubjects());
							adapter.notifyDataSetChanged();
						}
					}
				}
				
			}
		};
		// The first load sends no filter and no p, so it gets the server's default page.
		new	HttpConnectionUtils(handler).get(LISTCLASS+"?&token="+Consts.TOKEN);
		showPd(null);
		// Both popup setups run after the handler exists, because their click listeners send
		// requests through it.
		setClassData();//筛选科目
		setTypeClassData();//课程类型
		
		// 下拉刷新与上拉加载
		grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() 
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) 
			{
				Log.e("TAG","onPullDownToRefresh");
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Pulling down steps back one page but never below 1: p=3 becomes 2, and
						// p=1 stays 1 and reloads that page.
						if(p>1){
							p--;
						}
						// The four branches add sid and type only when each is set, in the same
						// order as the filter popups use.
						if(!Tools.isNull(classid)&&!Tools.isNull(type)){
							new	HttpConnectionUtils(handler).get(LISTCLASS+"?type="+type+"&sid="+classid+"&token="+Consts.TOKEN+"&p="+p);
						}else if(!Tools.isNull(classid)){
							new	HttpConnectionUtils(handler).get(LISTCLASS+"?sid="+classid+"&token="+Consts.TOKEN+"&p="+p);
						}else if(!Tools.isNull(type)){
							new	HttpConnectionUtils(handler).get(LISTCLASS+"?type="+type+"&token="+Consts.TOKEN+"&p="+p);
						}else{
							new	HttpConnectionUtils(handler).get(LISTCLASS+"?&token="+Consts.TOKEN+"&p="+p);
						}
						// onRefreshComplete runs right after the request is sent, not when the
						// answer arrives, so the spinner stops before the grid changes.
						grid.onRefreshComplete();
					}
					
				}, 1000);
			
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) 
			{
				Log.e("TAG","onPullUpToRefresh");
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// With fewer than 15 rows shown, the pull only shows the notice and p is
						// left as it is; otherwise p goes up by one and the next page is
						// requested.
						if (rowlist.size()<15) {
							Tools.showInfo(XilieClassActivity.this, "对不起,没有这科目相关课程");
						}else{
						p++;
						if (!Tools.isNull(classid)&&!Tools.isNull(type)) {
							new HttpConnectionUtils(handler).get(LISTCLASS+"?type="+type+"&sid="+classid+"&token="+Consts.TOKEN+"&p="+p);
						}else if (!Tools.isNull(classid)) {
							new	HttpConnectionUtils(handler).get(LISTCLASS+"?sid="+classid+"&token="+Consts.TOKEN+"&p="+p);
						}else if (!Tools.isNull(type)) {
							new HttpConnectionUtils(handler).get(LISTCLASS+"?type="+type+"&token="+Consts.TOKEN+"&p="+p);
						}else{
							new	HttpConnectionUtils(handler).get(LISTCLASS+"?&token="+Consts.TOKEN+"&p="+p);
						}
						System.out.println("上拉加载"+p);
						
						}
						grid.onRefreshComplete();
					}
					
				}, 1000);
				
			}

		});
		
			
	}
	private void initview() {
		((TextView)findViewById(R.id.tvTitle)).setText("系列课");
		grid	=	(PullToRefreshGridView)findViewById(R.id.xilieclass_grid);
		sxclass	=	(TextView) findViewById(R.id.xilieclass_sxclass);
		classlx	=	(TextView) findViewById(R.id.xilieclass_leixing);
		sousuo	=	(EditText) findViewById(R.id.xilie_sousuo);
		sousuobtn=	(Button) findViewById(R.id.xilie_sousuo_btn);
		// Both popups are built once here and reused; their content views hold the grids that
		// setClassData and setTypeClassData wire up.
		pw	=	new PopupWindowGS(XilieClassActivity.this, R.layout.xilieclass_popwindow);
		pw.setOutsideTouchable(true);
		pw1	=	new PopupWindowGS(XilieClassActivity.this, R.layout.typeclass_xiliepop);
		pw1.setOutsideTouchable(true);
		sxclass.setOnClickListener(viewOnClick);
		classlx.setOnClickListener(viewOnClick);
		sousuobtn.setOnClickListener(viewOnClick);
	}
	private void showPop() {
		if (pw!=null) {
			if(pw.isShowing()){
				pw.dismiss();
			}else {
				// Opening a filter popup clears the search box, since the filter request does not
				// include the key.
				sousuo.setText("");
				pw.showAsDropDown(findViewById(R.id.xilieclass_sxclass));
			}
		}

		
	}
	private void setClassData() {
		gridpop=(GridView) pw.getContentView().findViewById(R.id.xilie_pop);
		// A ColorDrawable with colour 0 is used as the selector, so tapped cells show no
		// highlight.
		gridpop.setSelector(new ColorDrawable(0));
		gridpop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(
					AdapterView<?> parent, View view, int position,
					long id) 
			{
				// Choosing a subject keeps the current type and resets p to 1; the request below
				// combines both filters the same way the pull callbacks do.
				classid=stuclasslist.get(position).getSubject_id();
				p=1;
				sxclass.setText(stuclasslist.get(position).getTitile());
				if (Tools.isNull(classid)) {
					if (Tools.isNull(type)) {
						new HttpConnectionUtils(handler).get(LISTCLASS+"?&token="+Consts.TOKEN);
					}else{
						new HttpConnectionUtils(handler).get(LISTCLASS+"?type="+type+"&token="+Consts.TOKEN);
					}
				}else{
					if (Tools.isNull(type)) {
						new HttpConnectionUtils(handler).get(LISTCLASS+"?sid="+classid+"&token="+Consts.TOKEN);
					}else{
						new HttpConnectionUtils(handler).get(LISTCLASS+"?type="+type+"&sid="+classid+"&token="+Consts.TOKEN);
					}
				}
				pw.dismiss();
			}
		});
		if (calssAdapter==null) {
			calssAdapter=new ClassListAdapter();
		}
		
		// The adapter is attached only once; if the grid already has one, the existing adapter is
		// told its data changed.
		if (gridpop.getAdapter()==null) {
			gridpop.setAdapter(calssAdapter);
		}else {
			calssAdapter.notifyDataSetChanged();
		}
	}
	private void setTypeClassData() {
		gridtpop=(GridView) pw1.getContentView().findViewById(R.id.xilie_type_pop);
		gridtpop.setSelector(new ColorDrawable(0));
		gridtpop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
					// Mirrors the subject listener: picks the type from listClass, keeps the
					// current subject and resets paging.
					type=listClass.get(position).getTypeid();
					p=1;
					classlx.setText(listClass.get(position).getTypestr());
					if (Tools.isNull(type)) {
						if (Tools.isNull(classid)) {
							new HttpConnectionUtils(handler).get(LISTCLASS+"?&token="+Consts.TOKEN);
						}else{
							new HttpConnectionUtils(handler).get(LISTCLASS+"?sid="+classid+"&token="+Consts.TOKEN);
						}
					}else{
						if (!Tools.isNull(classid)) {
							new HttpConnectionUtils(handler).get(LISTCLASS+"?type="+type+"&sid="+classid+"&token="+Consts.TOKEN);
						}else{
							new HttpConnectionUtils(handler).get(LISTCLASS+"?type="+type+"&token="+Consts.TOKEN);
						}
					}
					pw1.dismiss();
					
				}
		});
		if (mytAdapter==null) {
			mytAdapter=new MyTypeClassAdapter();
		}
		if (gridtpop.getAdapter()==null) {
			gridtpop.setAdapter(mytAdapter);
		}else{
			mytAdapter.notifyDataSetChanged();
		}
	}
	private void showPopClass() {
		if (pw1!=null) {
			if (pw1.isShowing()) {
				pw1.dismiss();
			} else {
				sousuo.setText("");
				pw1.showAsDropDown(findViewById(R.id.xilieclass_leixing));
			}
		}
		
	}
	/**
	 * Fills the type popup from listClass; getItem and getItemId are placeholders because the
	 * click listener reads listClass by position.
	 */
	public class MyTypeClassAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return listClass.size();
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
		public View getView(int i, View vw, ViewGroup parent) {
			// A recycled view is reused and only its text is reset.
			if (vw==null) {
				vw=LayoutInflater.from(XilieClassActivity.this).inflate(R.layout.typeclass_item, null);
			}
			((TextView)vw.findViewById(R.id.type_class_name)).setText(listClass.get(i).getTypestr());
			return vw;
		}

	}

	/**
	 * Feeds the main grid from rowlist, showing each row's content as the name and loading its
	 * image through the shared ImageLoader.
	 */
	public class  GridXilieAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return rowlist.size();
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
		public View getView(int position, View gv, ViewGroup parent) {
			// A new cell gets a Headler holding its views in the tag, so recycled cells skip
			// findViewById.
			if (gv==null) {
				Headler hand=new Headler();
				gv=LayoutInflater.from(XilieClassActivity.this).inflate(R.layout.xielieclass_griditem, null);
				hand.subject=(TextView) gv.findViewById(R.id.grid_xilie_name);
				hand.price=(TextView) gv.findViewById(R.id.grid_xilie_price);
				hand.img=(ImageView) gv.findViewById(R.id.grid_xilie_pic);
				gv.setTag(hand);
			}
			Headler hand=(Headler) gv.getTag();
			hand.subject.setText(rowlist.get(position).getContent());
			ImageLoader.getInstance().displayImage(rowlist.get(position).getImg_url(), hand.img);
			return gv;
		}
		class Headler{
			TextView
			subject,
			subject1,
			price,
			price1;
			ImageView img;
		}

		

	}
	/**
	 * Feeds the subject popup from stuclasslist, which the handler refills on each successful
	 * response.
	 */
	public class ClassListAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return stuclasslist.size();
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
		public View getView(int i, View view, ViewGroup parent) {
			if (view==null) {
				view=LayoutInflater.from(XilieClassActivity.this).inflate(R.layout.classlist_xiliepop, null);

			}
			((TextView)view.findViewById(R.id.class_name)).setText(stuclasslist.get(i).getTitile());
			return view;
		}

	}
	@Override
	protected void onDestroy() {
		if(pw.isShowing()&&pw!=null){
			pw.dismiss();
		}
		if(pw1.isShowing()&&pw1!=null){
			pw1.dismiss();
		}
		super.onDestroy();
	}
	/**
	 * Finishes the activity when the back button is clicked; other ids are ignored.
	 */
	public void doClick(View v){
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		default:
			break;
		}
		
		}
	private void initclass() {
			// The two types appear in the popup in this order, and the typeid becomes the type
			// query value.
			listClass.add(new XilieType("小组课","1"));
			listClass.add(new XilieType("全部",""));
	}
		//类型
	public class XilieType{
		String typestr,typeid;
			

		public String getTypestr() {
			return typestr;
		}

		public void setTypestr(String typestr) {
			this.typestr = typestr;
		}

		public String getTypeid() {
			return typeid;
		}

		public void setTypeid(String typeid) {
			this.typeid = typeid;
		}

		public XilieType(String typestr, String typeid) {
			this.typestr=typestr;
			this.typeid=typeid;
		}				
		}
	
}
