/*
 * Two-button dialog: Cancel always dismisses it, while the submit button does nothing until
 * setOnSubmitClickListener attaches an action, so set title, message and listener before
 * showDialog.
 */
package com.callerex.stusys.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.callerex.stusys.R;

/**
 * 标题、内容、确定和取消按钮的通用对话框
 */
public class DialogGS extends Dialog {

	public DialogGS(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.setting_exit_dialog);
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Overrides Dialog.setTitle to fill the layout's own title view instead of the window title.
	 */
	public void setTitle(CharSequence title) {
		((TextView) findViewById(R.id.dialog_title)).setText(title);
	}

	public void setMessage(CharSequence msg) {
		((TextView) findViewById(R.id.tvDialog)).setText(msg);
	}

	public void showDialog() {
		show();
	}

	public void setOnSubmitClickListener(View.OnClickListener listener) {
		// The listener has to dismiss the dialog itself if it should close on submit.
		findViewById(R.id.btnSubmit).setOnClickListener(listener);
	}
}
