/*
 * Shows a pull-to-refresh list of circle posts, with up to two pinned and two recommended posts
 * lifted into fixed header slots. onRefresh and onLoadMore each post a delayed request for page
 * pi. Every response arrives in the AbsHandler, which parses it into ParentGroupData and either
 * replaces lists (after a search) or appends the page. setData then moves pinned and recommended
 * entries out of lists into pListTop and pListRecommend and redraws the list and slots. initView
 * must run before setData, and setData before onRefresh, because each reads views or lists that
 * the earlier one creates.
 */
package com.callerex.stusys.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsFragment;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.entity.ParentGroup;
import com.callerex.stusys.entity.ParentGroupData;
import com.callerex.stusys.utils.ExceptionUtil;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.Tools;
import com.callerex.stusys.view.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ParentGroupFragment extends AbsFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	/**
	 * Set in onCreateView by casting the host, so the fragment must sit inside a ContactActivity.
	 */
	ContactActivity mainAct;
	Handler handler;
	private XListView listView;
	private MyAdapter myAdapter;
	View v;
	private List<ParentGroup> lists, pListTop, pListRecommend;
	TextView tvTop1, tvTop2, tvRecommend1, tvRecommend2;

	LinearLayout llTop1, llTop2, llRe1, llRe2;

	EditText etSearch;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
	/**
	 * Page number of the last request: onRefresh resets it to 1, onLoadMore raises it, and a
	 * response with an unknown status lowers it again, never below 0.
	 */
	private int pi = 1;
	/**
	 * Set when the search button fires a request, so the next successful response replaces lists
	 * instead of appending; it is cleared only in that branch.
	 */
	boolean isSearch = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.parent_group, container, false);
		mainAct = (ContactActivity) getActivity();
		initView();
		// Runs before the handler exists, creating lists and myAdapter so the first onRefresh can
		// clear and notify them.
		setData();

		handler = new AbsHandler(mainAct) {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Load-more is re-evaluated on every response: only an empty search box allows
				// paging.
				if (Tools.isNull(etSearch.getText().toString())) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
				if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
					String str = (String) msg.obj;
					if (!Tools.isNull(str)) {
						try {
							ParentGroupData data = new Gson().fromJson(str, ParentGroupData.class);

							if (data.getStatus() == 1) {
								if (isSearch) {
									lists.clear();
									lists.addAll(data.getData());
									isSearch = false;
								} else {
									// getCount is the server's total, while the entries already
									// shown are split across three lists because setData removes
									// pinned and recommended ones from lists. With a total of 25
									// and 18 + 2 + 2 = 22 shown, the page is appended; with 25
									// shown, the user is told there is no more.
									if (data.getCount() > (lists.size()+pListTop.size()+pListRecommend.size())) {
										lists.addAll(data.getData());
									} else {
										Tools.showInfo(mainAct, "没有更多数据");
									}
								}
							} else if (data.getStatus() == 0) {
								Tools.showInfo(mainAct, "没有找到匹配的项");
								// Returning here skips setData and leaves isSearch set, so a later
								// page also replaces the list.
								return;

							} else {
								// Undoes the increment from onLoadMore so the next pull asks for
								// the same page again.
								if (pi > 0)
									pi--;
							}
						} catch (Exception e) {
							ExceptionUtil.handle(e);
						}

						// Also reached after a parse failure, redrawing whatever the lists already
						// hold.
						setData();
					}
				}

			};
		};
		onRefresh();
		return v;
	}

	@Override
	public void onRefresh() {
		// The request is sent one second after the pull, through the fragment's handler.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pi = 1;
				if (lists == null) {
					lists = new ArrayList<ParentGroup>();
				} else {
					// Only lists is emptied; pListTop and pListRecommend keep their entries, and
					// setData's contains checks stop the same post being added twice.
					lists.clear();
				}
				myAdapter.notifyDataSetChanged();
				HttpConnectionUtils utils = new HttpConnectionUtils(handler);
				utils.get("http://vip.portal.example/api/VipCircle/Circlelist/p/1");// 请求网络数据
				System.out.println("下拉刷新" + pi);
				// Stops both indicators right after sending, not when the response arrives.
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pi++;
				HttpConnectionUtils utils = new HttpConnectionUtils(handler);
				utils.get("http://vip.portal.example/api/VipCircle/Circlelist/p/" + pi);// 请求网络数据
				System.out.println("上拉加载" + pi);
				onLoad();
			}
		}, 1000);
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	private void setData() {
		etSearch = (EditText) v.findViewById(R.id.etSearch);
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				if(Tools.isNull(s.toString())){
					listView.setPullLoadEnable(true);
				}else{
					listView.setPullLoadEnable(false);
				}
			}
		});
		if (lists == null) {
			lists = new ArrayList<ParentGroup>();
		}
		if (myAdapter == null) {
			myAdapter = new MyAdapter();
			listView.setAdapter(myAdapter);
		}
		
		if (pListTop == null) {
			pListTop = new ArrayList<ParentGroup>();
		}
		if (pListRecommend == null) {
			pListRecommend = new ArrayList<ParentGroup>();
		}

		// A post flagged both pinned and recommended lands in both lists; removeAll then drops
		// every such post from lists so it is not shown twice.
		for (ParentGroup p : lists) {
			if (p.getIs_top().equals("1")) {
				if(!pListTop.contains(p))
					pListTop.add(p);
			}
			if (p.getIs_recommend().equals("1")) {
				if(!pListRecommend.contains(p))
					pListRecommend.add(p);
			}
		}
		lists.removeAll(pListRecommend);
		lists.removeAll(pListTop);
		myAdapter.notifyDataSetChanged();
		// Each slot is written only when its entry exists; otherwise it keeps its previous text.
		try {
			if (pListTop.size() > 0)
				tvTop1.setText(pListTop.get(0).getTitle());
		} catch (Exception e) {
			ExceptionUtil.handle(e);
		}
		try {
			if (pListTop.size() > 1)
				tvTop2.setText(pListTop.get(1).getTitle());
		} catch (Exception e) {
			ExceptionUtil.handle(e);
		}
		try {
			if (pListRecommend.size() > 0)
				tvRecommend1.setText(pListRecommend.get(0).getTitle());
		} catch (Exception e) {
			ExceptionUtil.handle(e);
		}
		try {
			if (pListRecommend.size() > 1)
				tvRecommend2.setText(pListRecommend.get(1).getTitle());
		} catch (Exception e) {
			ExceptionUtil.handle(e);
		}
	
		v.findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-empty box posts the trimmed keyword, and an empty one re-fetches the
				// unfiltered list. Both branches set isSearch, so the reply replaces lists.
				if (!Tools.isNull(etSearch.getText().toString())) {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("keyword", etSearch.getText().toString().trim()));
					HttpConnectionUtils utils = new HttpConnectionUtils(handler);
					utils.postParams("http://vip.portal.example/api/VipCircle/Circlelist", params);
					isSearch = true;
					listView.setPullLoadEnable(false);
				} else {
					HttpConnectionUtils utils = new HttpConnectionUtils(handler);
					utils.get("http://vip.portal.example/api/VipCircle/Circlelist");// 请求网络数据
					isSearch = true;
				}
			}
		});

	}

	/**
	 * Opens GroupDetailActivity for the header slot tapped, passing that entry as the group extra;
	 * a slot with no entry throws IndexOutOfBoundsException, which the catch absorbs.
	 */
	View.OnClickListener viewClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Bundle b = new Bundle();
			switch (v.getId()) {
			case R.id.llTop1:
				try {
					Intent intent = new Intent(mainAct, GroupDetailActivity.class);
					b.putSerializable("group", pListTop.get(0));
					intent.putExtras(b);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.llTop2:
				try {
					Intent intent = new Intent(mainAct, GroupDetailActivity.class);
					b.putSerializable("group", pListTop.get(1));
					intent.putExtras(b);
					startActivity(intent);
				} catch (Exception e) {
				}
				break;
			case R.id.llRe1:
				try {
					Intent intent = new Intent(mainAct, GroupDetailActivity.class);
					b.putSerializable("group", pListRecommend.get(0));
					intent.putExtras(b);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.llRe2:
				try {
					Intent intent = new Intent(mainAct, GroupDetailActivity.class);
					b.putSerializable("group", pListRecommend.get(1));
					intent.putExtras(b);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public ParentGroup getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mainAct).inflate(R.layout.parent_group_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.tag = (TextView) convertView.findViewById(R.id.tag);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			ParentGroup group = lists.get(position);
			holder.title.setText(group.getTitle());

			holder.name.setText(group.getUname());
			// instime holds seconds as a string; multiplying by 1000 gives the milliseconds that
			// SimpleDateFormat expects.
			holder.time.setText(sdf.format(Long.parseLong(group.getInstime()) * 1000));
			holder.count.setText("阅读：" + group.getReading_num());
			

			return convertView;
		}

		class ViewHolder {
			private TextView title, name, tag, time, count;
		}
	}

	private void initView() {
		// The views found here are used by setData, so this must run first.
		listView = (XListView) v.findViewById(R.id.lvSchoolContact);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		tvTop1 = (TextView) v.findViewById(R.id.tvTop1);
		tvTop2 = (TextView) v.findViewById(R.id.tvTop2);
		tvRecommend1 = (TextView) v.findViewById(R.id.tvRecommend1);
		tvRecommend2 = (TextView) v.findViewById(R.id.tvRecommend2);

		llTop1 = (LinearLayout) v.findViewById(R.id.llTop1);
		llTop2 = (LinearLayout) v.findViewById(R.id.llTop2);
		llRe1 = (LinearLayout) v.findViewById(R.id.llRe1);
		llRe2 = (LinearLayout) v.findViewById(R.id.llRe2);

		llTop1.setOnClickListener(viewClick);
		llTop2.setOnClickListener(viewClick);
		llRe1.setOnClickListener(viewClick);
		llRe2.setOnClickListener(viewClick);
	}

	public void doClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent intent = new Intent(mainAct, GroupDetailActivity.class);
		
		Bundle b = new Bundle();
		// position counts the list's leading row, so position 1 maps to lists index 0.
		b.putSerializable("group", lists.get(position-1));
		intent.putExtras(b);
		
		startActivity(intent);
	}
}
