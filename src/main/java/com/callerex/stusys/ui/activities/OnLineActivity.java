/*
 * Presents the online assessment as a two-page ViewPager of full-screen images. initview builds
 * both ImageViews into list and wires their taps: tapping the first page jumps to page 1, and
 * tapping the second opens OnlineTestResultActivity and closes this screen. MyAdapter pages over
 * that same list, adding and removing the stored views rather than creating new ones.
 */
package com.callerex.stusys.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线评测
 */
public class OnLineActivity extends AbsActivity {

	ViewPager vp;
	List<View> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_activity);
		((TextView)findViewById(R.id.tvTitle)).setText("在线测评");
		vp = (ViewPager) findViewById(R.id.viewPager);
		// list must be filled before the adapter is set, since getCount reads its size.
		initview();
		vp.setAdapter(new MyAdapter());
	}

	private void initview() {
		((TextView)findViewById(R.id.tvTitle)).setText("在线测评");
		 list=new ArrayList<View>();
		ImageView v =getIVById(R.drawable.zaixianceping_moni1);
		list.add(v);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    vp.setCurrentItem(1);
			}
		});

          v=getIVById(R.drawable.zaixianceping_moni2);
		list.add(v);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(OnLineActivity.this, OnlineTestResultActivity.class));
				// Finishing here means back navigation from the report does not return to these
				// images.
				finish();
			}
		});
	}



	// 得到 ImageView

	private ImageView getIVById(int id) {

		ImageView iv = new ImageView(this);

		iv.setLayoutParams(new ViewGroup.LayoutParams(

				ViewGroup.LayoutParams.FILL_PARENT,

				ViewGroup.LayoutParams.FILL_PARENT));

		// Set as a background, the drawable is stretched to the view's full size.
		iv.setBackgroundResource(id);

		return iv;

	}
	
	public void  doClick(View v) {
		switch(v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewGroup) container).addView(list.get(position));
			// The view itself is the page key, which isViewFromObject matches by identity.
			return list.get(position);
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			view.removeView(list.get(position));
		}

	}


}
