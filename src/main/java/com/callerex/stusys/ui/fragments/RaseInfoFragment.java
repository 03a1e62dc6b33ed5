/*
 * Shows the student's three wish labels and opens the edit screen for a chosen wish. onCreateView
 * inflates the layout, loads the stored student and binds the views. It then starts a background
 * thread that fetches that student's wish data over HTTP and parses the JSON. When the response
 * reports success, the parsed object goes through handler, which fills the three labels. Each
 * label and its paired button launch SetInfoActivity with a "count" extra of 1, 2 or 3. initview
 * must run before initonclick and before the thread's message arrives, because both use the view
 * fields it assigns.
 */
package com.callerex.stusys.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.RaseAppenDataVo;
import com.callerex.stusys.entity.RaseInfoFragVo;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.ui.activities.SetInfoActivity;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.HttpUtils;
import com.google.gson.Gson;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class RaseInfoFragment extends Fragment {
	private View view;
	private View.OnClickListener viewOnClick;
	private Student stu;
	RaseAppenDataVo radata;
	Button first,second,third;
	TextView one,two,three;
	String sname;
	int sid;
	/**
	 * Built with no Looper argument, so it delivers messages on the looper of the thread that
	 * constructs the fragment; it expects msg.obj to hold a RaseAppenDataVo.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			RaseAppenDataVo datax=(RaseAppenDataVo) msg.obj;
			// Each label reads as the wish name plus its limit, e.g. name "A" with max count 5
			// gives "A(最多5所)".
			one.setText(datax.getStuWishes().getWish_1().getWishName()+"(最多"+datax.getStuWishes().getWish_1().getMaxCount()+"所)");
			two.setText(datax.getStuWishes().getWish_2().getWishName()+"(最多"+datax.getStuWishes().getWish_2().getMaxCount()+"所)");
			three.setText(datax.getStuWishes().getWish_3().getWishName()+"(最多"+datax.getStuWishes().getWish_3().getMaxCount()+"所)");
		};
	};
	private Intent intent;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.raseinfo_fragment, container,false);
		// The student must be loaded before the thread starts, because its student code forms the
		// last path segment of the request URL.
		stu= StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		initview();
		new Thread(){

			@Override
			public void run() {
				try {
					HttpEntity entity=HttpUtils.getEntity("http://api.example/vipApi/student-wish/"+stu.getsStudentCode(), null, 1);
					String schooldata=EntityUtils.toString(entity);
					// Obtained with handler as target, so sendToTarget below dispatches to
					// handleMessage.
					Message msg= Message.obtain(handler);
					JSONObject jro=new JSONObject(schooldata);
					// Only ResultType 0 posts a message; any other value leaves the labels with
					// their layout text.
					if (jro.getInt("ResultType")==0) {
						System.out.println(msg.obj);
						Gson gson=new Gson();
						// The whole response maps onto RaseInfoFragVo, and only its append data is
						// kept for display.
						RaseAppenDataVo datax=gson.fromJson(schooldata, RaseInfoFragVo.class).getAppendData();
						// The labels are set by handler, on the main thread.
						msg.obj=datax;
						msg.sendToTarget();
					
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();
		// Each label and the button of the same rank are paired so that either one opens the same
		// wish: both first-rank views send count 1, second-rank views send 2 and third-rank views
		// send 3.
		viewOnClick=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			 switch (v.getId()) {
			case  R.id.frist_zhiyuan:
				  // The shared intent field is replaced on each click, so it only holds the most
				  // recent launch.
				  intent = new Intent(getActivity(),SetInfoActivity.class);
				  intent.putExtra("count",1);
				  startActivity(intent);
				break;
			case  R.id.level_frist:
				intent = new Intent(getActivity(),SetInfoActivity.class);
		 		intent.putExtra("count",1);
		 		startActivity(intent);
				break;
			case  R.id.second_zhiyuan:
				intent = new Intent(getActivity(),SetInfoActivity.class);
		 		intent.putExtra("count",2);
		 		startActivity(intent);
				break;
			case  R.id.level_second:
				intent = new Intent(getActivity(),SetInfoActivity.class);
		 		intent.putExtra("count",2);
		 		startActivity(intent);
				break;
			case  R.id.thrid_zhiyuan:
				intent = new Intent(getActivity(),SetInfoActivity.class);
		 		intent.putExtra("count",3);
		 		startActivity(intent);
				break;
			case  R.id.level_thrid:
				intent = new Intent(getActivity(),SetInfoActivity.class);
		 		intent.putExtra("count",3);
		 		startActivity(intent);
				break;


			default:
				break;
			}
				
			}
		};
		// Must come after viewOnClick is assigned above; otherwise every view would receive a null
		// listener.
		initonclick();
		return view;
	}
	/**
	 * Looks the views up inside the inflated layout, so view must already be set by onCreateView.
	 */
	private void initview() {
		first=(Button) view.findViewById(R.id.level_frist);
		second=(Button) view.findViewById(R.id.level_second);
		third=(Button) view.findViewById(R.id.level_thrid);
		one=(TextView) view.findViewById(R.id.frist_zhiyuan);
		two=(TextView) view.findViewById(R.id.second_zhiyuan);
		three=(TextView) view.findViewById(R.id.thrid_zhiyuan);

	}
	private void initonclick() {
		first.setOnClickListener(viewOnClick);
		second.setOnClickListener(viewOnClick);
		third.setOnClickListener(viewOnClick);
		one.setOnClickListener(viewOnClick);
		two.setOnClickListener(viewOnClick);
		three.setOnClickListener(viewOnClick);
    }
}
