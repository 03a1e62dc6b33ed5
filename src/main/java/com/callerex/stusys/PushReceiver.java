/*
 * Saves the extras of every incoming push broadcast through PushMessageBll, then, if the message
 * centre activity is currently open, has it reload its list so the new message appears without
 * reopening it.
 */
package com.callerex.stusys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callerex.stusys.bll.PushMessageBll;
import com.callerex.stusys.ui.activities.NotificationActivity;

/**
 * 接收JPush推送的自定义消息和通知，并保存到本地
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new PushMessageBll().saveMessage(intent.getExtras());
		// An open message centre lists the new push at once.
		if (NotificationActivity.instance != null) {
			NotificationActivity.instance.setData();
		}
	}
}
