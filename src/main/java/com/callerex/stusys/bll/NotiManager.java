/*
 * Posts status-bar notifications through the system NotificationManager. sendNoti shows a
 * caller-built custom layout. sendClassNoti builds a standard notification that opens
 * NotificationActivity and also stores its text as a local PushMessage. Both methods use the same
 * notification ID, so each new notification replaces the one either method showed before.
 */
package com.callerex.stusys.bll;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.callerex.stusys.R;
import com.callerex.stusys.entity.PushMessage;
import com.callerex.stusys.ui.activities.NotificationActivity;
import com.callerex.stusys.utils.Consts;

public class NotiManager {
	NotificationManager manager;
	Context context;
	/**
	 * Static, so the count of saved reminders is shared by all instances for the life of the
	 * process.
	 */
	static int savedReminders;

	public NotiManager(Context context) {
		this.context = context;
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void sendNoti(PendingIntent pendingIntent, RemoteViews rv, CharSequence tickerText) {
		Notification notification = new Notification(R.drawable.ic_launcher, tickerText, 0);
		notification.contentIntent = pendingIntent;
		notification.contentView = rv;
		// FLAG_AUTO_CANCEL clears the notification when the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		manager.notify(Consts.NOTIFICATIONID, notification);
	}

	public void sendClassNoti(CharSequence tickerText) {
		Notification notification = new Notification();
		Intent intent = new Intent(context, NotificationActivity.class);
		// NEW_TASK is required because the context may not be an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = tickerText;// 通知首次出现时，在通知栏顶所yao出现的文字

		notification.when = System.currentTimeMillis();
		notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击后自动清除的通知
		// The builder result replaces the object filled above; only its icon and when values carry
		// over.
		notification = new Notification.Builder(context).setSmallIcon(notification.icon).setTicker(tickerText)
				.setWhen(notification.when).setAutoCancel(true).setContentTitle("星辰1对1学员系统")
				.setContentText(tickerText).setContentIntent(pendingIntent).getNotification();
		// 将Notification表现出来，这里的通知ID用来标识唯一的通知事件。
		manager.notify(Consts.NOTIFICATIONID, notification);
		// After showing the notification, the text is also saved as a local message. Date uses
		// epoch seconds; MSG_ID adds the count of reminders saved before, so each has its own.
		PushMessageBll p = new PushMessageBll();
		PushMessage msg = new PushMessage();
		msg.setDate(System.currentTimeMillis() / 1000);
		msg.setMESSAGE(tickerText.toString());
		// The sum is computed as a number before becoming a string: second 1000 with two earlier
		// reminders gives "1002", not "10002".
		msg.setMSG_ID(System.currentTimeMillis() / 1000 + savedReminders++ + "");
		msg.setIsLocalNoti(true);
		p.saveMessage(msg);
	}
}
