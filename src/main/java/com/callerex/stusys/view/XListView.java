/*
 * ListView with a pull-down header and a load-more footer that report to an IXListViewListener.
 * onTouchEvent grows the header while the list is dragged down at its top and calls onRefresh when
 * it is released past REFRESH_HEIGHT; an upward drag at the last row or a tap on the footer calls
 * onLoadMore. The refreshing and loading flags block repeat calls until the owner calls
 * stopRefresh or stopLoadMore once its data has arrived.
 */
package com.callerex.stusys.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callerex.stusys.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的列表
 */
public class XListView extends ListView {
	/** 下拉超过此高度松手即刷新 */
	private static final int REFRESH_HEIGHT = 60;

	private IXListViewListener listener;
	private View header;
	private View headerContent;
	private TextView headerHint;
	private TextView headerTime;
	private View footer;
	private TextView footerHint;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	private float lastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = inflate(context, R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// The header starts folded at height 0 and opens only while being pulled or refreshing.
		setHeaderHeight(0);
		// Not selectable, so a tap on the header starts no item click.
		addHeaderView(header, null, false);
		footer = inflate(context, R.layout.xlistview_footer, null);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Adds the footer only when none is attached, so repeated enable calls do not stack
		// copies.
		if (enable && getFooterViewsCount() == 0) {
			addFooterView(footer, null, false);
		} else if (!enable) {
			removeFooterView(footer);
		}
	}

	public void stopRefresh() {
		refreshing = false;
		headerHint.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerHint.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		// Clamped at 0, so dragging back up past the start never gives a negative height.
		lp.height = Math.max(height, 0);
		headerContent.setLayoutParams(lp);
	}

	private void startLoadMore() {
		// Ignored while a load is running, when no listener is set, or when pull-load is off, so
		// the footer tap and the scroll trigger cannot fire onLoadMore twice.
		if (pullLoadEnable && !loading && listener != null) {
			loading = true;
			footerHint.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && !refreshing
					&& (headerContent.getLayoutParams().height > 0 || deltaY > 0)) {
				// The header grows by half the finger travel: a 100 px drag adds 50 px, so
				// crossing the 60 px threshold from closed takes about 120 px of pull.
				int height = headerContent.getLayoutParams().height + (int) (deltaY / 2);
				setHeaderHeight(height);
				headerHint.setText(height > REFRESH_HEIGHT ? "松开刷新" : "下拉刷新");
				// The list drops its press, so releasing a pull clicks no row.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				return true;
			}
			// An upward finger move while the last item, footer included, is visible.
			if (deltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			break;
		default:
			lastY = -1;
			// On release or cancel, a header taller than 60 px starts a refresh and stays open;
			// otherwise it folds, unless a refresh is already running.
			if (headerContent.getLayoutParams().height > REFRESH_HEIGHT && !refreshing
					&& listener != null) {
				refreshing = true;
				headerHint.setText("正在刷新...");
				listener.onRefresh();
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
