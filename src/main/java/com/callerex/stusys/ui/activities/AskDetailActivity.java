/*
 * Shows one question, passed in the launching intent under "questions", together with its replies.
 * onCreate reads the question and fills the header views. It then creates the handler, an empty
 * reply list and the adapter, and finally issues a GET for replies with the question id as askid.
 * When the reply has status 1, the handler swaps in the returned list and refreshes the adapter,
 * which renders each answer's HTML content, replier name and time.
 */
package com.callerex.stusys.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.entity.AnswerData;
import com.callerex.stusys.entity.AnswerItem;
import com.callerex.stusys.entity.Questions;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.Tools;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AskDetailActivity extends AbsActivity {
	
	Questions questions;
	TextView tvAskContent;
	TextView tvAskTime;
	TextView tvCount;
	TextView tvAskName;
	ListView lvAnswer;
	List<AnswerItem> lists;
	MyAdapter myAdapter;
	/**
	 * Server times arrive in seconds and are multiplied by 1000 before this format is applied.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_detail);

		TextView title = (TextView) findViewById(R.id.tvTitle);
		title.setText("提问");
		// The intent must carry a Serializable Questions extra, and it must be read before
		// initView, which fills the header from it.
		questions = (Questions) getIntent().getExtras().getSerializable("questions");
		initView();
		
		handler = new AbsHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case HttpConnectionUtils.DID_SUCCEED:
					String jsonContent = (String) msg.obj;
					if(!Tools.isNull(jsonContent)){
						Gson gson = new Gson();
						AnswerData answerData = gson.fromJson(jsonContent,AnswerData.class);
						if(answerData != null && answerData.getStatus() == 1){
							// The adapter reads the lists field directly, so replacing the
							// reference is enough for the refresh below to show the new replies.
							lists = answerData.getData();
						}
						// The refresh runs even when the status is not 1, in which case the
						// previous list stays.
						myAdapter.notifyDataSetChanged();
					}
					break;
				}
				
			}

		};
		// The list is set before the adapter is attached, so getCount sees an empty list rather
		// than null until the reply arrives.
		lists = new ArrayList<AnswerItem>();
		myAdapter = new MyAdapter();
		lvAnswer.setAdapter(myAdapter);
		HttpConnectionUtils httpConnection = new HttpConnectionUtils(handler);
		httpConnection.get("http://vip.example/api/Myask/get_reply"+"?askid="+questions.getId());
	}

	private void initView() {
		tvAskContent = (TextView) findViewById(R.id.tvGroupContent);
		tvAskName = (TextView) findViewById(R.id.tvaskName);
		tvAskTime = (TextView) findViewById(R.id.tvaskTime);
		tvCount = (TextView) findViewById(R.id.tvCount);
		lvAnswer = (ListView) findViewById(R.id.lvAnswer);
		
		tvAskContent.setText(Html.fromHtml(questions.getTitle()));
		tvAskName.setText(questions.getUname());
		try{
			// An instime that does not parse leaves the time view's layout text unchanged.
			tvAskTime.setText(sdf.format(Long.parseLong(questions.getInstime()) * 1000));
		}catch(Exception e){
		}
		tvCount.setText("阅读："+questions.getVisit_num());
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}
	
	class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public AnswerItem getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The answer's string id is parsed as a number; a non-numeric id yields 0.
			long id = 0;
			try{
				id = Long.parseLong(lists.get(position).getId());
			}catch(Exception e){
				id = 0;
				e.printStackTrace();
			}
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, but their child views are looked up again on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(AskDetailActivity.this).inflate(R.layout.answer_item, null);
			}
			AnswerItem item = getItem(position);
			TextView tvAnswerContent = (TextView) convertView.findViewById(R.id.tvAnswerContent);
			tvAnswerContent.setText(Html.fromHtml(item.getContent()));
			
			TextView tvAnswerName = (TextView) convertView.findViewById(R.id.tvAnswerName);
			tvAnswerName.setText(item.getReply_uname());
			
			TextView tvAnswerTime = (TextView) convertView.findViewById(R.id.tvAnswerTime);
			try {
				// If parsing fails, the time text is left as it was on the reused row.
				tvAnswerTime.setText(sdf.format(Long.parseLong(item.getInstime()) * 1000));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return convertView;
		}
		
	}
}
