/*
 * Shows all asked questions, page by page from the asklist endpoint, in a pull-to-refresh
 * XListView, and opens AskDetailActivity for a tapped row. The first load and every refresh ask
 * for page 1, and load more increments pi and asks for that page. Each reply reaches handler,
 * which parses it with Gson and merges it into lists, the list the adapter draws. add, from
 * QuestionFragment.addQuestion, simply refreshes. As a plain Fragment, it receives row taps only
 * through the listener set on xListView.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.entity.QuestionData;
import com.callerex.stusys.entity.Questions;
import com.callerex.stusys.ui.activities.AskDetailActivity;
import com.callerex.stusys.ui.activities.ContactActivity;
import com.callerex.stusys.ui.activities.QuestionFragment;
import com.callerex.stusys.utils.ExceptionUtil;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.view.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FragmentQuestionNew extends Fragment implements XListView.IXListViewListener,
		QuestionFragment.addQuestion{

	public List<Questions> lists;
	ContactActivity mainAct;
	MyAdapter adapter;
	Handler handler;
	XListView xListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_new_questions, container,
				false);

		mainAct = (ContactActivity) getActivity();
		adapter = new MyAdapter();
		// Only DID_SUCCEED is handled, after super.handleMessage has run for each message.
		handler = new AbsHandler(getActivity()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String json = "";
				switch (msg.what) {

				case HttpConnectionUtils.DID_SUCCEED:
					json = (String) msg.obj;
					try {
						QuestionData qd = new Gson().fromJson(json,
								QuestionData.class);
						if (qd != null && qd.getStatus() == 1) {
							// A page of 20 or more replaces equal entries and is appended, so
							// repeated questions move to the end instead of being duplicated.
							if (qd.getData().size() >= 20) {
								lists.removeAll(qd.getData());
								lists.addAll(qd.getData());
							}else
							{try {
								// A short page is skipped when its first question is already
								// listed. An empty page throws on get(0) and is ignored.
								if (!lists.contains(qd.getData().get(0))) {
									lists.removeAll(qd.getData());
									lists.addAll(qd.getData());
								}
							} catch (Exception e) {
							}}
						} else {
							// A failed page undoes the increment from onLoadMore, e.g. a failing
							// page 4 sets pi back to 3.
							if (pi > 0) {
								pi--;
							}
						}
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						ExceptionUtil.handle(e);
					}
				}
			};
		};

		// lists is created before the first request is sent, so a reply handled later finds it
		// non-null.
		lists = new ArrayList<Questions>();
		xListView = (XListView) v.findViewById(android.R.id.list);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		new HttpConnectionUtils(handler).get("http://vip.edu-portal.example/api/Myask/asklist/p/1");
		
		xListView.setAdapter(adapter);
		// 给ListView注册单击事件
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						AskDetailActivity.class);
				Bundle b = new Bundle();
				// The index is position minus 1, so position 1 is the first question in lists.
				b.putSerializable("questions", lists.get(position - 1));
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		return v;
	}

	/**
	 * pi is the page most recently requested, and both loads start counting from 1.
	 */
	private int pi = 1;

	@Override
	public void onRefresh() {
		// After a 1000 ms delay, pi and lists are reset before page 1 is requested. onLoad stops
		// the indicators without waiting for the reply.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pi = 1;
				if (lists == null) {
					lists = new ArrayList<Questions>();
				} else {
					lists.clear();
				}
				new HttpConnectionUtils(handler).get("http://vip.edu-portal.example/api/Myask/asklist/p/1");

				System.out.println("下拉刷新" + pi);
				onLoad();
			}

		}, 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Starting from 1, the first load more requests page 2.
				pi++;
				new HttpConnectionUtils(handler).get("http://vip.edu-portal.example/api/Myask/asklist/p/" + pi);
				System.out.println("上拉加载" + pi);
				onLoad();
			}

		}, 1000);
	}

	@Override
	public void onResume() {
		super.onResume();
		// On resume the adapter redraws from lists, which may have changed while the fragment was
		// paused.
		adapter.notifyDataSetChanged();
	}

	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	@Override
	public void add(Questions q) {
		onRefresh();
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Questions getItem(int i) {
			return lists.get(i);
		}

		@Override
		public long getItemId(int i) {
			long l = 0;
			try {
				// A null or non-numeric id falls back to 0.
				l = Integer.parseInt(lists.get(i).getId());
			} catch (Exception e) {
			}
			return l;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = getActivity().getLayoutInflater().inflate(
						R.layout.question_item, null);
				holder.tvClass = (TextView) view.findViewById(R.id.tvClass);
				holder.tvPhone = (TextView) view.findViewById(R.id.tvPhone);
				holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			Questions q = getItem(i);

			holder.tvTitle.setText(q.getTitle());
			holder.tvPhone.setText(q.getUname());
			try {
				// Grades 1 to 6, 7 to 9 and 10 to 12 each get a stage label. Other numbers leave
				// the old text showing. A non-numeric grade hides the label.
				int grade = Integer.parseInt(q.getGrade());
				holder.tvClass.setVisibility(View.VISIBLE);
				switch (grade) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					holder.tvClass.setText("小学");
					break;
				case 7:
				case 8:
				case 9:
					holder.tvClass.setText("初中");
					break;
				case 10:
				case 11:
				case 12:
					holder.tvClass.setText("高中");
					break;

				default:
					break;
				}
			} catch (Exception e) {
				ExceptionUtil.handle(e);
				holder.tvClass.setVisibility(View.GONE);
			}
			return view;
		}

		class ViewHolder {
			TextView tvTitle;
			TextView tvPhone;
			TextView tvClass;
		}

	}
}
