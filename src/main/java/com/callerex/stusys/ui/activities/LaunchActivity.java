/*
 * Shows a full-screen splash image fading in for duration ms, then opens GuideUI and finishes. The
 * delayed runnable only sends message 0, and the handler's handleMessage does the switch on the
 * main thread. NotiService starts at launch, and pause and resume are forwarded to JPush.
 */
package com.callerex.stusys.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.service.NotiService;

public class LaunchActivity extends AbsActivity {
	Handler handler;
	/**
	 * Milliseconds, used for both the delay and the fade, so the image is fully shown just as the
	 * guide opens.
	 */
	static long duration = 2000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ImageView view = new ImageView(this);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		view.setBackgroundResource(R.drawable.news_4);
		setContentView(view);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);							
				goNext();			
			}
		};
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}

		}, duration);
		Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		fadeIn.setDuration(duration);
		view.startAnimation(fadeIn);
		
		startService(new Intent(this, NotiService.class));
	}
	
	
	private void goNext() {	    		
		Intent in = new Intent();
		in.setClass(this, GuideUI.class);	
		startActivity(in);
		// Finishing removes the splash from the back stack, so Back from the guide does not return
		// here.
		finish();		
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closed during the delay (Back): the guide does not open after it.
		handler.removeCallbacksAndMessages(null);
	}
	
	
}
