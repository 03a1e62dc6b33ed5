/*
 * Shows the student's course hours and a grid of purchased courses. initadapter loads the cached
 * Student from StorageManager and binds its KeChengInfos to the grid. onCreate then sends a signed
 * request for fee data. The handler copies nHoursReg, nHoursRegHas and nRemainHours from the first
 * AppendData entry into that same Student, then calls setData to write them to the three text
 * views. The progress dialog is closed by the handler or by onPause, whichever comes first.
 */
package com.callerex.stusys.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.StuKecheng;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.view.ProgressDialogGS;

import java.util.List;

import org.json.JSONObject;

public class MyAccountActivity extends AbsActivity
{
	private TextView tvMoney1;
	private TextView tvMoney2;
	private TextView tvMoney3;
	android.os.Handler handler;
	/**
	 * Shared by onCreate, the handler and onPause; each one closes it only while it is showing.
	 */
	ProgressDialogGS pd;//联网进度条
	GridView gv;
	Student stu;
	List<StuKecheng> klist;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_account);
		((TextView) findViewById(R.id.tvTitle)).setText("我的账户");
		
		initView();
		// stu is still null here, so this call writes nothing; the text views are filled when the
		// handler calls setData.
		setData();
		initadapter();
		
		handler = new AbsHandler(this)
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				
				if (pd != null && pd.isShowing()) //取消加载进度条
				{
					pd.dismiss();
				}
				
				switch (msg.what)
				{
				case HttpConnectionUtils.DID_SUCCEED:
					String str = (String) msg.obj; //得到网络请求字符串
					
					try
					{
						JSONObject jsonObject = new JSONObject(str);
						// Any ResultType other than 0 leaves stu unchanged, so setData then shows
						// the cached values.
						if (jsonObject.getInt("ResultType") == 0)//请求成功
						{
							// Only the first element of the AppendData array is read.
							JSONObject item = jsonObject.getJSONArray("AppendData").getJSONObject(0);
							stu.setnHoursReg(item.getString("nHoursReg"));//获取购买课时数
							stu.setnHoursRegHas(item.getString("nHoursRegHas"));//获取已上课时
							stu.setnRemainHours(item.getString("nRemainHours"));//获取剩余课时
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					// Runs after both success and a parse failure, so the views always reflect stu
					// once a reply arrives.
					setData();
					break;
				default:
					break;
				}
			}
		};
		HttpConnectionUtils httpUtils = new HttpConnectionUtils(handler);
		httpUtils.getWithSignNoParams("http://api.school.example/api/account/GetStudentFee");
		pd = new ProgressDialogGS(this);
		pd.setMessage("获取更新数据中...");
		pd.show();
		

	}
	/**
	 * stu must be loaded before klist is taken from it, and the adapter reads klist directly.
	 */
	private void initadapter(){
		stu=StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		klist=stu.getKeChengInfos();
		MyAccountAdapter adapter=new MyAccountAdapter();
	
		gv.setAdapter(adapter);
	}
	/**
	 * 给3处TextView设置值
	 */
	private void setData()
	{
		// Guards against a missing cached student, and against the call made before initadapter
		// has loaded one.
		if (stu != null)
		{
			tvMoney1.setText(stu.getnHoursReg());
			tvMoney2.setText(stu.getnHoursRegHas());
			tvMoney3.setText(stu.getnRemainHours());
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Closes the dialog when the activity is left while the request is still running.
		if (pd != null && pd.isShowing()) //联网未结束关闭进图条
		{
			pd.dismiss();
		}
	}

	private void initView()
	{
		tvMoney1 = (TextView) findViewById(R.id.tvMoney1);
		tvMoney2 = (TextView) findViewById(R.id.tvMoney2);
		tvMoney3 = (TextView) findViewById(R.id.tvMoney3);
		gv = (GridView) findViewById(R.id.gridview);
	}

	public void doClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btnBack:
			finish();
			break;
		}
	}
	/**
	 * Grid adapter over klist; each cell shows the course name, unit price and hours.
	 */
	class MyAccountAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return klist.size();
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
			if (view==null) {
				view=LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.myaccount_gridview, null);
				ViewHolder holder=new ViewHolder();
				holder.tvName=(TextView)view.findViewById(R.id.tv_1);
				holder.tvPrice=(TextView)view.findViewById(R.id.tv_2);
				holder.tvHours=(TextView)view.findViewById(R.id.tv_3);
				view.setTag(holder);
			}
			ViewHolder holder=(ViewHolder)view.getTag();
			String name=klist.get(position).getKeChengName();
			if (name!=null) {
				// Shows the second comma-separated part of the name; for example, "A,Math" shows
				// "Math". A null name is passed through unchanged.
				String[] parts=name.split(",");
				holder.tvName.setText(parts[1]);
			}else {
				holder.tvName.setText(name);
			}
			
			// Concatenating with "" turns the values into text before they are set.
			holder.tvPrice.setText(klist.get(position).getUnitPrice()+"");
			holder.tvHours.setText(klist.get(position).getHours()+"");
			return view;
		}
		class ViewHolder{
			TextView tvName;
			TextView tvPrice;
			TextView tvHours;
		}
	}
	
}
