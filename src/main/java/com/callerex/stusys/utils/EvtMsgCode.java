/*
 * Integer event codes shared by senders and receivers. Each value is distinct, so a switch on the
 * code selects exactly one action.
 */
package com.callerex.stusys.utils;

public class EvtMsgCode {
	/** 切换的消息码值 */
	public static final int SWITCH = 10;
	/** 跳转首页消息码值 */
	public static final int HOMEINFO = 11;
	/** 卸载消息码值 */
	public static final int UNINSTALL = 12;
	/**删除消息码值*/
	public static final int DELETE = 20;
	/**设置默认消息码值*/
	public static final int SETDEFAULT = 31;
	public static final int CLEARDEFAULT = 30;
	
}
