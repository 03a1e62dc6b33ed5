/*
 * Shows the report for one finished lesson. Text fields are filled from the ClassDetail ("end")
 * and ClassPlan ("classplan") passed in the Intent, plus the stored Student. A GET request then
 * fetches the lesson's handouts. The URL of every handout that is not docx goes into liststr.
 * initStrList turns liststr into one pager page per URL. MyAdapter then asks AsyncImageLoader for
 * the image at the same index. Index i of list (the page views) and of liststr (the URLs) must
 * refer to the same handout. The progress dialog opened at the end of onCreate is closed by the
 * response handler.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.bll.StorageManager;
import com.callerex.stusys.entity.ClassDetail;
import com.callerex.stusys.entity.ClassPlan;
import com.callerex.stusys.entity.MyClassedHandouts;
import com.callerex.stusys.entity.MyClassedHeluInfo;
import com.callerex.stusys.entity.MyClassedRoot;
import com.callerex.stusys.entity.Student;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.Tools;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 完成课程，点击后显示的界面，页面显示课节报告
 *
 */
@SuppressLint("NewApi")
public class MyClassEndXQActivity extends AbsActivity {

	/**
	 * Page views for the ViewPager, one per URL in liststr, in the same order; MyAdapter reads
	 * this same list object.
	 */
	private List<View> list;
	/**
	 * Offset read from "endcishu" (0 if absent), subtracted from the lesson count in initData to
	 * get the lesson number shown.
	 */
	int endCishu;

	private LayoutInflater inflater;
	private ImageView image;
	
	/**
	 * 异步加载图片，并用软引用缓存已加载的图片
	 */
	static class AsyncImageLoader
	{
		/**
		 * Keyed by image URL. Soft references let the garbage collector drop a drawable, so a key
		 * can still be present after its value is gone. The map is synchronized because download
		 * threads write to it while the calling thread reads it.
		 */
		Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());

		public AsyncImageLoader()
		{
		}

		/**
		 * 如果图片已缓存则立即回调并返回，否则开线程异步加载并返回null
		 * @param imageUrl
		 * @param imageCallback
		 */
		public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback)
		{
			// A present key whose reference was cleared, or that holds a null drawable, falls
			// through and downloads again. On a live hit the callback runs synchronously before
			// the drawable is returned.
			if (imageCache.containsKey(imageUrl))
			{
				// 从缓存中获取
				SoftReference<Drawable> softReference = imageCache.get(imageUrl);

				Drawable drawable = softReference.get();
				if (drawable != null)
				{
					imageCallback.imageLoaded(drawable, imageUrl);
					return drawable;

				}
			}
			// A Handler made with no arguments is bound to the calling thread's Looper, so the
			// callback runs on the thread that called loadDrawable rather than on the download
			// thread.
			final Handler handler = new Handler()
			{
				@Override
				public void handleMessage(android.os.Message message)
				{
					// 调用回调函数更新组件
					imageCallback.imageLoaded((Drawable) message.obj, imageUrl);

				}

			};

			// 建立新一个新的线程下载图片
			new Thread()
			{
				@Override
				public void run()
				{

					// Null when the download fails. It is still cached and sent, and because get()
					// of that reference is null, the next request for this URL downloads again.
					Drawable drawable = loadImageFromUrl(imageUrl);

					// 下载完成后放入缓存
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));

					Message message = handler.obtainMessage(0, drawable);

					// 给Handler发送消息
					handler.sendMessage(message);

				};

			}.start();
			// Null means "not loaded yet"; the image arrives later through imageCallback.
			return null;

		}

		/**
		 * 从网络下载图片，失败时返回null
		 * @param url
		 * @return
		 */
		public Drawable loadImageFromUrl(String url)
		{
			// Stays null for any status other than 200 and when either caught exception occurs.
			Drawable drawable = null;

			try
			{
				HttpClient client = new DefaultHttpClient();
				// Only the connection timeout is set here, 15000 ms.
				client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);

				HttpGet getRequest = new HttpGet(url);

				HttpResponse httpResponse = client.execute(getRequest);
				int stateCode = httpResponse.getStatusLine().getStatusCode();
				if (stateCode == 200)
				{
					// 网络连接正常
					HttpEntity entity = httpResponse.getEntity();
					InputStream inputStream = entity.getContent();

					// createFromStream reads the stream here, so decoding has finished before the
					// connection manager is shut down below.
					drawable = Drawable.createFromStream(inputStream, "src");


				}
				client.getConnectionManager().shutdown();


			}
			catch (ClientProtocolException e)
			{

				e.printStackTrace();


			}
			catch (IOException e)
			{

				e.printStackTrace();

			}
			return drawable;

		}

		public void clearCache()
		{
			// clear() is skipped when the cache is already empty.
			if (imageCache.size()>0)
			{
				imageCache.clear();

			}

		
		}

		/**
		 * Receives the drawable, possibly null, and the URL it was requested for.
		 */
		public interface ImageCallback
		{
			public void imageLoaded(Drawable imageDrawable, String imageUrl);

		}
	}

	String[] urls;
	private MyAdapter adapter;
	private ViewPager view_pager;
	/**
	 * Fixed at three dots, while the number of pages comes from the response and can be larger.
	 */
	private ImageView[] indicator_imgs = new ImageView[3];
	ImageView imgview;
	MyClassedHeluInfo  info;
	List<MyClassedHandouts>  listdata ;
	/**
	 * Full image URLs of non-docx handouts, in handout order; position n in the pager shows
	 * liststr.get(n).
	 */
	List<String> liststr;
	private View item;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myendclass_activity);
		view_pager =(ViewPager) findViewById(R.id.view_pager);
		imgview =(ImageView) findViewById(R.id.viewpage_pic);

		list = new ArrayList<View>();
		inflater = LayoutInflater.from(this);
		liststr =new ArrayList<String>();

		// initData reads stu, deta, cp and endCishu, so all four are set before it runs.
		// MyClassGrowActivity supplies "end", "classplan" and "endcishu".
		stu = StorageManager.loadStu(Consts.SAVE_TYPE_STUDENT);
		deta =(ClassDetail) this.getIntent().getSerializableExtra("end");
		cp =(ClassPlan) this.getIntent().getExtras().get("classplan");

		endCishu =this.getIntent().getIntExtra("endcishu", 0);
		view_pager.setOnPageChangeListener(new MyListener());
		// Views must be found before initData fills them. deta, cp and endCishu must be read before that.
		initIndicator();
		initView();
		initData();

		// The handler closes the progress dialog first, whatever the result. It builds the pages
		// only when the request succeeded and heluInfo is present.
		new HttpConnectionUtils( new AbsHandler(MyClassEndXQActivity.this){

			@Override
			public void handleMessage(Message msg) {
				MyClassEndXQActivity.this.dismissPd();
				if(msg.what==HttpConnectionUtils.DID_SUCCEED){//通过
					MyClassedRoot data;
					String  str =(String) msg.obj;

					// listdata starts non-null, so it is an empty list if the body is blank or
					// cannot be parsed.
					if( listdata ==null){
						listdata=new ArrayList<MyClassedHandouts>();
					}
					// A blank body ends handling with nothing shown beyond the already filled text
					// fields.
					if(!Tools. isNull(str)){
						try {
							JSONObject object =new JSONObject(str);
							// getString throws JSONException when "heluInfo" is missing; the catch
							// below then leaves the views as they are. An empty string shows the
							// placeholder image and a message instead.
							if(!object.getString("heluInfo").equals("")){
								data=new Gson().fromJson(str, MyClassedRoot.class);
								info =data.getHeluInfo();
								listdata =info.getHandouts();
								
								if(listdata.size() > 0){
									// Example: handouts docx, pdf, docx. The first docx finds
									// liststr empty, so it hides the pager and shows the
									// placeholder. The pdf adds one URL and shows the pager. The
									// second docx changes nothing, so one page results.
									for (MyClassedHandouts ms : listdata) {
										
										// Any handout that is not docx adds a URL and shows the
										// pager; the placeholder image shows only while no URL
										// has been collected.
										if( (!ms.getFiletype().equals("docx")) ){
											view_pager.setVisibility(View.VISIBLE);
											// The server path from getUrl_show is appended to a
											// fixed host to form the image URL.
											liststr.add("http://vip.school.example" +ms.getUrl_show());
											imgview.setVisibility(View.GONE);
										}
										else if (liststr.isEmpty()) {
											view_pager.setVisibility(View.GONE);
											imgview.setVisibility(View.VISIBLE);
										}
									}
									// If every handout was docx, liststr is empty and initStrList
									// only shows a message.
									initStrList();
								}
								else {
									imgview.setVisibility(View.VISIBLE);
									view_pager.setVisibility(View.GONE);
									Tools.showInfo(MyClassEndXQActivity.this, "没有上传学习报告");
								}

							}
							else {
								imgview.setVisibility(View.VISIBLE);
								view_pager.setVisibility(View.GONE);
								Tools.showInfo(MyClassEndXQActivity.this, "没有上传学习报告");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

		}).get("http://vip.school.example/Vip/VipApi/getLessonHeluInfo/id/" +deta.getID());

		// The dialog opened here is the one dismissPd closes at the start of the response handler.
		showPd(null);

	}

	/**
	 * 为每个图片地址创建一页，并给ViewPager设置adapter
	 */
	private void initStrList() {
		// Each page is a fresh copy of R.layout.item with no image yet; images are set later by
		// MyAdapter. The adapter is attached only when at least one URL exists.
		if(liststr.size() > 0){
			for(int i = 0; i < liststr.size(); i++){
				item =inflater.inflate(R.layout.item, null);
				list.add(item); 
			}
			adapter = new MyAdapter(list);
			view_pager.setAdapter(adapter); 
		}
		else {
			Tools.showInfo(this, "上传的报告是文档");
		}
	}

	TextView  tvKemu,tvKeci,tvShoukelaoshi,tvBanzhuren,tvComment,tvKechengzhuangt,tvtime,tvkname,school;
	ImageView img;

	/**
	 * Sets the title and finds the text views; it must run before initData, which writes to them.
	 */
	private void initView() {
		((TextView)findViewById(R.id.tvTitle)).setText("课节报告");
		tvKemu =(TextView) findViewById(R.id.tvKemu);
		tvKeci =(TextView) findViewById(R.id.tvKeci);
		tvShoukelaoshi =(TextView) findViewById(R.id.tvShoukelaoshi);
		tvBanzhuren =(TextView) findViewById(R.id.tvBanzhuren);
		tvComment =(TextView) findViewById(R.id.tvComment);
		tvKechengzhuangt =(TextView) findViewById(R.id.tvKechengzhuangt);
		school =(TextView) findViewById(R.id.tvKechengschool);
		tvtime =(TextView) findViewById(R.id.tvTime);
		tvkname =(TextView) findViewById(R.id.tvClassName);
	}
	ClassDetail deta;
	ClassPlan cp;
	Student stu;

	private void initData() {
		tvkname.setText(deta.getLesson_topic());
		tvKemu.setText(cp.getsXueKeName());
		// sHasLesson is split on "/" and its first part is taken as a number. For example, "12/20"
		// with endCishu 3 gives 12 − 3 = 9, shown as "第 9 次".
		String st[] = cp.getsHasLesson().split("/");
		int curIndex = Integer.valueOf(st[0]) - endCishu;
		tvKeci.setText("第 " + curIndex + " 次");
		tvShoukelaoshi.setText(deta.getTeacherName());
		tvBanzhuren.setText(deta.getClassAdviserName());
		tvComment.setText(deta.getComment());
		tvKechengzhuangt.setText(deta.getsStatus());
		school.setText(stu.getsDeptName());
		// Keeps only the text before the first "T", the date part of a date-time string.
		tvtime.setText(deta.getDtDateReal().substring(0, deta.getDtDateReal().indexOf("T")));
	}

	/**
	 * Only the back button is handled; it closes this screen.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		}
	}

	/**
	 * Uses the activity's list of page views and looks up each page's image URL in liststr by the
	 * same position. Each adapter has its own AsyncImageLoader, so its cache lasts as long as the
	 * adapter.
	 */
	private class MyAdapter extends PagerAdapter{

		private List<View>  mList;
		private AsyncImageLoader asyncImageLoader;

		public MyAdapter(List<View> list) {
			super();
			this.mList = list; 
			asyncImageLoader = new AsyncImageLoader();
		}

		@Override
		public int getCount() {
			// Equals the number of image URLs, because initStrList inflates one page per URL.
			return mList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			/*返回一个布尔值用来判断instantiateItem(ViewGroup container, int position)
			 *函数中创建的View作为参数Object返回值是否是一样的*/
			return view == object;
		}
		/**
		 * Removes the page stored at position. That is the same view instantiateItem returned,
		 * since pages are their own keys.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) { 
			/*有导致删除页卡的方法调用*/
			container.removeView(mList.get(position));  
		}

		/**
		 * Sets the page's background from the loader's return value, which is null while a
		 * download is pending. It then puts the page in the container and returns the view as its
		 * key. On a cache hit the callback has already run once with the same drawable.
		 */
		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			/*有导致增加页卡的方法调用*/

			Drawable cacheImage = asyncImageLoader.loadDrawable(liststr.get(position),
					new AsyncImageLoader.ImageCallback() {
				//请参见实现：如果图片已缓存则立即返回，否则开线程异步加载
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					// Runs when the image arrives, or immediately on a cache hit. It sets the
					// background of the page at this position.
					View v =mList.get(position);
					image =(ImageView) v.findViewById(R.id.image);
					image.setBackground(imageDrawable);
					// A view that already has a parent cannot be added again, so the page is
					// removed first and re-added. This keeps the call valid whether or not the
					// page is in the container.
					container.removeView(mList.get(position));
					container.addView(mList.get(position));

				}
			});
			View v =mList.get(position);

			image =(ImageView) v.findViewById(R.id.image);
			image.setBackground(cacheImage);
			container.removeView(mList.get(position));
			container.addView(mList.get(position));
			// The view itself is the key object, which matches the identity check in
			// isViewFromObject.
			return mList.get(position); 
		}
	}


	private class MyListener implements ViewPager.OnPageChangeListener{

		public void onPageSelected(int position) {//切换后 

			// Every dot is reset to the default background before the selected page's dot is set.
			// Positions at or beyond the dot count only get the reset.
			for(int i=0;i<indicator_imgs.length;i++){
				indicator_imgs[i].setBackgroundResource(R.drawable.ic_launcher);
			}
			// 页数可能多于指示点个数
			if (position < indicator_imgs.length) {
				indicator_imgs[position].setBackgroundResource(R.drawable.ic_launcher);
			}
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {//切换中

		}

		public void onPageScrollStateChanged(int state) {//切换前状态改变
		}
	}


	/**
	 * Creates the three dots and adds them to the R.id.indicator view, which must be a ViewGroup
	 * for the cast to work. It runs in onCreate before any page can be selected, because
	 * MyListener indexes indicator_imgs and would find null entries otherwise.
	 */
	private void initIndicator(){
		View v = this.findViewById(R.id.indicator);



		for(int i = 0; i < indicator_imgs.length; i++){
			ImageView imgView = new ImageView(this);

			// Each dot is 10 by 10 pixels, with 7 px side margins and 10 px top and bottom
			// margins.
			LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(10, 10);
			params_linear.setMargins(7, 10,7,10);
			imgView.setLayoutParams(params_linear);

			indicator_imgs[i] = imgView;


			if(i == 0){
				indicator_imgs[i].setBackgroundResource(R.drawable.ic_launcher);

			}else {
				indicator_imgs[i].setBackgroundResource(R.drawable.ic_launcher);
			}

			((ViewGroup)v).addView(indicator_imgs[i]);
		}
	}

}
