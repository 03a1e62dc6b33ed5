/*
 * Base handler for network replies. It closes the owning activity's loading dialog and shows a
 * toast for connection errors. On a successful reply, ResultType 4 in the JSON either resets the
 * countdown on the login and password pages or, on any other page, sends the user back to the
 * login screen.
 */
package com.callerex.stusys.abs;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.callerex.stusys.ApplictionGS;
import com.callerex.stusys.ui.activities.ChangePwdActivity;
import com.callerex.stusys.ui.activities.ClassDetailActivity;
import com.callerex.stusys.ui.activities.ForgetPwdActivity;
import com.callerex.stusys.ui.activities.LoginActivity;
import com.callerex.stusys.utils.Consts;
import com.callerex.stusys.utils.HttpConnectionUtils;
import com.callerex.stusys.utils.ScreenManager;
import com.callerex.stusys.utils.Tools;

import org.json.JSONObject;

public class AbsHandler extends Handler {
	Context context;
	public AbsHandler(Context context) {
		this.context = context;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only an AbsActivity context has its dialog dismissed; any other context throws
		// ClassCastException here, which is caught and printed so handling continues.
		try {
			((AbsActivity) context).dismissPd();
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (msg.what) {
		case HttpConnectionUtils.DID_ERROR:
			Tools.showInfo(context, "联网失败，请检查您的网络设置");
			break;
		case Consts.NET_ERROR:
			Tools.showInfo(context, "网络错误或未连接网络");
			break;
		case HttpConnectionUtils.DID_SUCCEED:
			// msg.obj must be the reply body as a String; a null or empty body ends handling.
			String msgStr = (String) msg.obj;
			if (Tools.isNull(msgStr)) {
				return;
			} else {
				try {
					JSONObject json = new JSONObject(msgStr);
					if (json.has("ResultType")
							&& json.getInt("ResultType") == 4) {
						if (context instanceof ForgetPwdActivity
								|| context instanceof LoginActivity
								|| context instanceof ChangePwdActivity
								|| context instanceof ClassDetailActivity) {
							//在这些页面收到过期提示时，只广播计数结束并重置计数
							Intent i = new Intent("android.intent.myintent.threadend");
							context.sendBroadcast(i);
							// Setting 0 makes the countdown thread's next pass drop count to -1,
							// below 1, so it broadcasts threadend and waits.
							ApplictionGS.getIns().count=0;
						} else {
							// Every tracked activity is popped before the login screen opens, and
							// removing isLogin from the user preferences drops the saved login
							// state.
							ScreenManager.getScreenManager().popAll();
							context.startActivity(new Intent(context,
									LoginActivity.class));
							Tools.showInfo(context, json.getString("Message"));
							context.getSharedPreferences("user",
									Context.MODE_PRIVATE).edit()
									.remove("isLogin").commit();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}
}
