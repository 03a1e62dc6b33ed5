/*
 * Loading dialog that plays a frame animation beside a message; the caller supplies the animation
 * drawable resource and the text.
 */
package com.callerex.stusys.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.callerex.stusys.R;

/**
 * 帧动画加载框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, String msg, int anim) {
		super(context, R.style.dialog);
		setContentView(R.layout.progress_dialog);
		setCancelable(true);
		ImageView iv = (ImageView) findViewById(R.id.loadingIv);
		// The animation is set as the background so the cast to AnimationDrawable below holds; a
		// resource that is not a frame animation makes that cast throw ClassCastException.
		iv.setBackgroundResource(anim);
		((AnimationDrawable) iv.getBackground()).start();
		((TextView) findViewById(R.id.loadingTv)).setText(msg);
	}
}
