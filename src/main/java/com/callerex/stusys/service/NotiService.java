/*
 * Sends class reminder notifications once a day at a configured minute past 10. On start, the
 * service reads MINUTE from the "user" preferences, registers one receiver for the system
 * TIME_TICK broadcast and creates one response handler. On each tick, the receiver checks the hour
 * and minute and, on a match, issues a signed GET for the student's lessons, whose reply goes to
 * the handler. The handler parses the JSON as ClassObj and, when resultType is 0, sends one
 * notification for each lesson dated within the next two days. The static minute is written by
 * onStartCommand and read by the receiver, and onDestroy unregisters the receiver.
 */
package com.callerex.stusys.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.callerex.stusys.abs.AbsHandler;
import com.callerex.stusys.bll.NotiManager;
import com.callerex.stusys.entity.ClassListItem;
import com.callerex.stusys.entity.ClassObj;
import com.callerex.stusys.utils.ExceptionUtil;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.LogUtil;
import com.callerex.stusys.utils.TimeExchange;
import com.callerex.stusys.utils.Tools;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 该服务用于发送上课提醒的Notification
 * 
 */
public class NotiService extends Service {

	TimeReceiver receiver;
	Handler handler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private static int minute = 0;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Re-read on every start command, so a changed preference applies once the service is
		// started again; the default 0 means 10:00.
		minute = getSharedPreferences("user", MODE_PRIVATE).getInt("MINUTE", 0);
		// These null checks stop repeated start commands from registering a second receiver or
		// replacing the handler.
		if (receiver == null) {
			receiver = new TimeReceiver();
			IntentFilter filter = new IntentFilter("android.intent.action.TIME_TICK");
			registerReceiver(receiver, filter);
		}
		if (handler == null) {
			handler = new AbsHandler(this) {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					String json = null;
					switch (msg.what) {
					case HttpConnectionUtils.DID_SUCCEED:
						json = (String) msg.obj;
						Gson gson = new Gson();
						try {
							ClassObj classObj = gson.fromJson(json, ClassObj.class);
							if (classObj.getResultType() == 0) {
								List<ClassListItem> listClass = classObj.getAppendData();
								Calendar c1 = Calendar.getInstance();
								Calendar cNow = Calendar.getInstance();
								NotiManager n = new NotiManager(NotiService.this);
								LogUtil.i("开始遍历课表");
								for (ClassListItem classListItem : listClass) {
									String time = classListItem.getDtDateReal();
									if (!Tools.isNull(time)) {
										// The "T" between date and time is replaced with a space
										// before TimeExchange.StringToDate parses it; lessons with
										// an empty date were skipped just above.
										c1.setTime(TimeExchange.StringToDate(time.replace("T", " ")));
										long offset = c1.getTimeInMillis() - cNow.getTimeInMillis();
										LogUtil.i("c1.getTimeInMillis()=" + c1.getTimeInMillis());
										LogUtil.i("cNow.getTimeInMillis()=" + cNow.getTimeInMillis());
										LogUtil.i("offset = " + offset);
										// 只提醒两天之内的课
										if (offset > 0 && offset < 1 * 1000 * 3600 * 24 * 2) {
											LogUtil.i("发送notification" + n.toString());
											n.sendClassNoti(
													"亲，您在"
															+ classListItem.getDtLessonBeginReal().replace("T", " ")
															+ "有" + classListItem.getsTeacherName() + "老师的"
															+ classListItem.getsXuekeName()
															+ "呦，请带着您的作业，还有疑难问题，准时奔向示例1对1哦！等着亲！");
										}
									}
								}
							}
						} catch (Exception e) {
							// Any exception, for example a null begin time, ends the loop here, so
							// the remaining lessons get no notification on this run.
							ExceptionUtil.handle(e);
						}
						break;
					}

				}
			};
		}
		return super.onStartCommand(intent, flags, startId);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * 用于接收系统广播
	 * 在接收到系统的TIME_TICK广播之后判断当前时间,是否是10点且分钟与设置的MINUTE相同,
	 * 如果是, 则发送一次http请求
	 */
	private class TimeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.i(intent.toString());
			Calendar c = Calendar.getInstance(Locale.CHINA);
			LogUtil.i("c.get(Calendar.HOUR_OF_DAY)==" + c.get(Calendar.HOUR_OF_DAY));
			LogUtil.i("c.get(Calendar.MINUTE)==" + c.get(Calendar.MINUTE));
			LogUtil.i("minute==" + minute);

			// The hour is read in the device's default time zone. With MINUTE set to 15 the fetch
			// fires at 10:15, and since TIME_TICK arrives once a minute it fires once per day.
			if (c.get(Calendar.HOUR_OF_DAY) == 10 && minute == c.get(Calendar.MINUTE)) {
				LogUtil.i("联网获取最新课表ing");
				// The reply reaches the handler built in onStartCommand, which acts only on
				// DID_SUCCEED.
				new HttpConnectionUtils(handler).getWithSignNoParams("http://vipapi.example/api/StudentLessonHeLu/GetStudentLesson");
			}
		}
	}

}
