/*
 * Shows a swipeable pager of images, one page for each entry in the list passed to the activity in
 * its Intent. onCreate sets up the ViewPager. initstring then builds one image URL per entry,
 * inflates one page view per URL and installs MyAdapter. When the pager asks for a page, MyAdapter
 * gets its image from AsyncImageLoader. A cached drawable is applied at once; otherwise a
 * background thread downloads it and a Handler passes it back to set the page background. liststr
 * and the page list share indexes, so pager position i uses URL i and view i.
 */
package com.callerex.stusys.ui.activities;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.entity.TextFItembank;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 测试数据详情data展示
 */
public class TextExamXqActivity extends AbsActivity {
	/**
	 * Set in initView; initstring inflates pages with it, so initView has to run first.
	 */
	private LayoutInflater inflater;
	/**
	 * Page views, one per URL in liststr at the same index; MyAdapter keeps and reuses them while
	 * the activity lives.
	 */
	private List<View> list;
	private View item; // 页卡内容布局
	private ImageView image;
	ImageView[] indicator_imgs;
	List<TextFItembank> listdata;
	/**
	 * Full image URLs built in initstring; entry i serves pager page i.
	 */
	List<String> liststr;
	private MyAdapter adapter;
	ViewPager view_pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textexamxq_activity);
		initView();
		if (listdata == null) {
			listdata = new ArrayList<TextFItembank>();
		}
		if (liststr == null) {
			liststr = new ArrayList<String>();
		}
		// The launching Intent must carry the entry list under "list", because initstring reads
		// its size right away.
		listdata = (List<TextFItembank>) this.getIntent().getSerializableExtra(
				"list");
		initstring();
	}

	// 页卡标题监听器
	private class MyListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}

	}

	private void initView() {
		((TextView) findViewById(R.id.tvTitle)).setText("测辅详情");
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		view_pager.setOnPageChangeListener(new MyListener());
		inflater = LayoutInflater.from(this);
	}

	private void initstring() {

		indicator_imgs = new ImageView[listdata.size()];

		for (int i = 0; i < listdata.size(); i++) {
			// Each URL is a fixed host with the entry's show path appended as is; no separator is
			// added between them.
			liststr.add("http://vip.school.example"
					+ listdata.get(i).getUrl_show());
		}

		list = new ArrayList<View>();
		// With no entries no adapter is set, and the pager stays empty.
		if (liststr.size() > 0) {
			for (int i = 0; i < liststr.size(); i++) {
				item = inflater.inflate(R.layout.view_item, null);
				list.add(item);
			}
			adapter = new MyAdapter(list);
			view_pager.setAdapter(adapter);
		}
	}

	/**
	 * Loads drawables off the UI thread and caches them by URL in a synchronized map of soft
	 * references, so the garbage collector may reclaim cached images when memory runs low.
	 */
	static class AsyncImageLoader {
		Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());

		public AsyncImageLoader() {
		}

		public Drawable loadDrawable(final String imageUrl,
				final ImageCallback imageCallback) {
			// A hit needs both the key and a live referent. On a hit the callback runs at once on
			// the calling thread, before the drawable is returned.
			if (imageCache.containsKey(imageUrl)) {
				SoftReference<Drawable> softReference = imageCache
						.get(imageUrl);
				Drawable drawable = softReference.get();
				if (drawable != null) {
					imageCallback.imageLoaded(drawable, imageUrl);
					return drawable;
				}
			}
			// Created on the calling thread, so this Handler is bound to that thread's Looper; the
			// callback for a download runs on that thread.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
				}
			};
			// One new thread per miss. Two calls for the same URL before the first finishes
			// download it twice.
			new Thread() {
				@Override
				public void run() {
					Drawable drawable = loadImageFromUrl(imageUrl);
					// A failed download caches a SoftReference to null. Its get() gives null, so
					// the next call for that URL counts as a miss and tries again.
					imageCache.put(imageUrl, new SoftReference<Drawable>(
							drawable));
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
				}
			}.start();
			// Null means the image is not ready yet; the caller gets it later through the
			// callback.
			return null;
		}

		/**
		 * Returns null for any status other than 200, and for protocol or I/O errors, which are
		 * only printed.
		 */
		public Drawable loadImageFromUrl(String url) {
			/* 通过HTTP协议获取对应的资源,Drawable是可绘制对象的通用抽象类 */
			Drawable d = null;
			try {
				/* 通过HTTP协议获取对应的资源 */
				HttpClient client = new DefaultHttpClient();
				// Only the connection timeout is set: 15000 ms.
				client.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 15000); // 15 seconds
				HttpGet get = new HttpGet(url);
				/* 让HTTP客户端根据请求对象，向HTTP服务器发送HTTP请求。 */
				HttpResponse response = client.execute(get);
				if (response.getStatusLine().getStatusCode() == 200) {
					/* 得到服务器返回的实体内容 */
					HttpEntity httpEntity = response.getEntity();
					d = Drawable.createFromStream(httpEntity.getContent(), "src");
				}
				client.getConnectionManager().shutdown();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return d;
		}

		public void clearCache() {
			if (imageCache.size() > 0) {
				imageCache.clear();
			}
		}

		/**
		 * 回调函数
		 */
		public interface ImageCallback {
			void imageLoaded(Drawable imageDrawable, String imageUrl);
		}
	}

	/**
	 * Pager adapter over the prebuilt page views; the key object for each page is the page view
	 * itself.
	 */
	private class MyAdapter extends PagerAdapter {
		private List<View> mList;
		private AsyncImageLoader asyncImageLoader;

		public MyAdapter(List<View> list) {
			mList = list;
			asyncImageLoader = new AsyncImageLoader();
		}

		/**
		 * 获得当前界面数
		 */
		@Override
		public int getCount() {
			return mList.size();
		}

		/**
		 * 判断是否由对象生成界面
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Matches because instantiateItem returns mList.get(position) as the page's key.
			return view == object;
		}

		/**
		 * 初始化position位置的界面
		 */
		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(final ViewGroup container,
				final int position) {
			// liststr and mList share indexes, so this page's URL sits at the same position.
			Drawable cacheImage = asyncImageLoader.loadDrawable(
					liststr.get(position),
					new AsyncImageLoader.ImageCallback() {
						// 图片加载完成后回调
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							View view = mList.get(position);
							image = (ImageView) view.findViewById(R.id.image);
							// Runs when the download completes, possibly after the page was
							// destroyed; the removeView and addView below re-attach the view
							// either way.
							image.setBackground(imageDrawable);
							container.removeView(mList.get(position));
							container.addView(mList.get(position));
						}
					});

			View view = mList.get(position);
			image = (ImageView) view.findViewById(R.id.image);
			// On a miss cacheImage is null, so the page has no background until the callback runs.
			image.setBackground(cacheImage);
			// The view is removed first because addView throws IllegalStateException for a child
			// that already has a parent.
			container.removeView(mList.get(position));
			container.addView(mList.get(position));

			return mList.get(position);
		}

		/**
		 * 销毁position位置的界面
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view stays in mList, so the next instantiateItem for this position reuses it.
			container.removeView(mList.get(position));
		}

	}

	public void doClick(View v) {
		// Only btnBack is handled: it finishes the activity.
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}
}
