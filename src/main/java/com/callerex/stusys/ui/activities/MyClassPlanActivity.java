/*
 * Lists the student's lesson plans fetched from a remote endpoint. onCreate binds an empty
 * adapter, shows a progress dialog and sends a signed GET whose reply reaches the handler, which
 * parses each plan, rewrites its lesson count, reverses the list and binds a new adapter. The
 * handler and adapter share the lists field. Each row shows subject, teacher and count, marks the
 * plan finished or in progress, and opens a detail or teacher screen when tapped.
 */
package com.callerex.stusys.ui.activities;

import android.content.Intent;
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
import com.callerex.stusys.entity.ClassPlan;
import com.callerex.stusys.entity.Teacher;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.view.ProgressDialogGS;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的课程
 */
public class MyClassPlanActivity extends AbsActivity {

	ListView listView;
	MyAdapter myAdapter;
	/**
	 * Appended to by the handler and read by the adapter; setData guarantees it is non-null before
	 * any adapter is attached.
	 */
	List<ClassPlan> lists;
	List<String> liststr;
	private Handler handler;
	private ProgressDialogGS pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_class_plan);

		((TextView) findViewById(R.id.tvTitle)).setText("我的课程");
		initView();
		// Binding an empty adapter first lets the list render with zero rows while the request is
		// in flight.
		setData();
		// 加载进度框
		pd = new ProgressDialogGS(this);
		// 开启
		pd.show();
		// Must exist before the request below, because it is passed to HttpConnectionUtils to
		// receive the reply.
		handler = new AbsHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Runs before the switch, so the dialog closes on any message type, not only on
				// success.
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				switch (msg.what) {
				case HttpConnectionUtils.DID_SUCCEED: {

					String str = (String) msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(str);
						// Only ResultType 0 is processed; any other value leaves the list
						// unchanged, and malformed JSON is caught and printed.
						if (jsonObject.getInt("ResultType") == 0) {

							Gson gson = new Gson();
							JSONArray jsonArray = jsonObject.getJSONArray("AppendData");
							if (lists == null) {
								lists = new ArrayList<ClassPlan>();
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								lists.add(gson.fromJson(jsonArray.get(i)
										.toString(), ClassPlan.class));
								// "已上/剩余" 转为 "已上/总数"
								String[] split = lists.get(i).getsHasLesson().split("/");
								// Turns "done/remaining" into "done/total", e.g. "3/5" becomes
								// "3/8". A part that is not an integer raises
								// NumberFormatException, which the JSONException catch does not
								// handle.
								lists.get(i).setsHasLesson(
										split[0] + "/"
												+ (Integer.parseInt(split[0]) + Integer.parseInt(split[1])));
							}
							// 反转顺序
							Collections.reverse(lists);
							// A new adapter is created and set, rather than notifying the existing
							// one.
							setData();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				default:
					break;
				}
			}
		};

		// 取数据
		new HttpConnectionUtils(handler).getWithSignNoParams("http://vipapi.school.example/api/StudentLessonHeLu/GetStudentLessonTeacher");
	}

	private void setData() {
		if (lists == null) {
			lists = new ArrayList<ClassPlan>();
		}
		myAdapter = new MyAdapter();
		listView.setAdapter(myAdapter);

	}

	private void initView() {

		listView = (ListView) findViewById(R.id.list);

	}

	/**
	 * Only the back button is handled; it finishes the activity.
	 */
	public void doClick(View v) {

		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}

	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public ClassPlan getItem(int position) {

			return lists.get(position);

		}

		@Override
		public long getItemId(int i) {
			// Ids that fail to parse as an int, for any reason, yield 0.
			long result = 0;
			try {
				result = Integer.parseInt(lists.get(i).getId());
			} catch (Exception e) {
			}

			return result;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and recycled; the holder caches the child views in the view's
			// tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MyClassPlanActivity.this)
						.inflate(R.layout.my_class_plan_item, null);
				holder.tvClassPlan = ((TextView) convertView
						.findViewById(R.id.tvClassPlan));
				holder.tvSubject = ((TextView) convertView
						.findViewById(R.id.tvSubject));
				holder.tvTeacherName = ((TextView) convertView
						.findViewById(R.id.tvTeacherName));
				holder.zt=((TextView) convertView
						.findViewById(R.id.tvSubjectzt));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ClassPlan cp = getItem(position);
			String[] st=cp.getsHasLesson().split("/");

			// After conversion, equal parts mean nothing remains, e.g. "8/8" is finished while
			// "3/8" is in progress.
			if(Integer.parseInt(st[0])==Integer.parseInt(st[1])){
				holder.zt.setText("(已完结)");
				holder.zt.setTextColor(getResources().getColor(R.color.red));
				holder.tvClassPlan.setTextColor(getResources().getColor(R.color.zicolor));
			}else{
				holder.zt.setText("(进行中)");
				holder.zt.setTextColor(getResources().getColor(R.color.title));
				holder.tvClassPlan.setTextColor(getResources().getColor(R.color.title));
			}
			holder.tvSubject.setText(lists.get(position).getsXueKeName());
			// The underline marks the count as tappable.
			holder.tvClassPlan.setText(Html.fromHtml("<u>" + cp.getsHasLesson()
					+ "</u>"));
			holder.tvTeacherName.setText(Html.fromHtml("<u>"
					+ cp.getsTeacherName() + "</u>"));
			// Listeners are reset on every bind so a recycled row opens the plan now at this
			// position, not the one it showed before.
			holder.tvClassPlan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyClassPlanActivity.this,
							ClassDetailActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("classplan", cp);
					intent.putExtras(b);
					startActivity(intent);

				}
			});
			holder.tvTeacherName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The teacher screen receives a Teacher copied from four fields of this plan.
					Teacher t = new Teacher();
					t.setsTeacherName(cp.getsTeacherName());
					t.setsXueKeName(cp.getsXueKeName());
					t.setsTeacherCode(cp.getsTeacherCode());
					t.setsPhone(cp.getsPhone());
					Intent i = new Intent(MyClassPlanActivity.this,
							TeacherIntroActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("teacher", t);
					i.putExtras(b);
					startActivity(i);

				}
			});
			return convertView;
		}

		class ViewHolder {

			TextView tvClassPlan;
			TextView tvSubject;
			TextView tvTeacherName;
			TextView zt;
		}
	}

}
