/*
 * Holds app-wide constants: server base addresses, storage folders, broadcast actions, intent
 * extra keys, SharedPreferences file names and keys, and message codes. ROOT_PATH and its cache,
 * storage and image subfolders are computed once from Environment.getExternalStorageDirectory()
 * when the class is first loaded. Later changes to storage state are not reflected in them. In
 * ABCD, index 0 holds "0", so option number n maps directly to ABCD[n]: 1 gives "A", 4 gives "D",
 * up to 15 giving "O".
 */
package com.callerex.stusys.utils;

import android.os.Environment;

/**
 * 常量配置文件
 * 
 */
public class Consts {
	/** 域名 */
	public static final String domain = "http://vipapi.example";
	/**
	 * Further base addresses. Which one a request uses is decided by the caller that builds the
	 * URL.
	 */
	public static final String domainHU = "http://wapi.example";
	public static final String domainNiu = "http://www.vipsite.example";
	public static final String domainNiuTest = "http://172.16.12.207:8081";
	public static final String domainTian = "http://vip.example";
	public static final String domainTian1 = "http://vip.example";
	public static final String domainxie = "http://vip.example";
	public static final String domainPHP = "http://vip.example";
	public static final String zhouqing = "http://www.partner.example";
	/** 微信id */
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	/**
	 * 根路径
	 */
	public static final String ROOT_PATH = Environment
			.getExternalStorageDirectory().toString() + "/schoolapp";
	/**
	 * 文件缓存路径
	 */
	public static final String PATH_FILE_CACHE = ROOT_PATH + "/cache";
	/**
	 * 文件存储路径
	 */
	public static final String PATH_STORAGE = ROOT_PATH + "/storage";
	/**
	 * 文件图片路径
	 */
	public static final String PATH_IMAGE = ROOT_PATH + "/images";

	/**
	 * Action strings for broadcast intents that mark a thread starting and ending.
	 */
	public static final String ACTION_THREAD_START = "android.intent.myintent.threadstart";
	public static final String ACTION_THREAD_END = "android.intent.myintent.threadend";

	/**
	 * 检测网络连接状态异常
	 */
	public static final String STRING_MSG_NET_ERROR = "网络链接异常，请检查网络";

	/** 待注册手机号 */
	public static final String EXTRA_PHONENUMBER = "phone_number";
	/**
	 * Intent extra key that travels alongside EXTRA_PHONENUMBER.
	 */
	public static final String EXTRA_SAFE_CODE = "safe_code";

	public static final String INTENT_PHONE_NUMBER = "phonenumber";

	/**
	 * Intent extra keys. The INTENT_FROM_ ones tell an opened screen which screen launched it.
	 */
	public static final String INTENT_SUBJECT_ID = "INTENT_SUBJECT_ID";
	public static final String INTENT_FROM_GUFEN = "INTENT_FROM_GUFEN";
	public static final String INTENT_FROM_REALTESTPAPER = "INTENT_FROM_REALTESTPAPER";
	public static final String INTENT_FROM_LIANKAO = "INTENT_FROM_LIANKAO";

	/**
	 * 每日练习来自,分享
	 */
	public static final String INTENT_FROM_MEIRILIANXI = "frommeirilianxi";

	public static final String INTENT_FROM_TO = "fromto";
	/**
	 * 水平测试来自
	 */
	public static final String INTENT_FROM_SHUIPINGCESHI = "fromshuipingceshi";
	/**
	 * 练习详情来自
	 */
	public static final String INTENT_TESTDETAIL = "listtestdetail";

	public static final String INTENT_USER_DETAIL = "userdetail";

	public static final String INTENT_FROM_CACHE = "cache";
	/**
	 * 作业报告来自
	 */
	public static final String INTENT_FROM_HOMEWORK = "fromhomework";

	public static final String INTENT_FROM_ZHISHIDIAN = "fromzhishidian";

	/**
	 * 选项编码
	 */
	public static final String[] ABCD = { "0", "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O" };

	/**
	 * 网络异常
	 */
	public static final int NET_ERROR = -1;

	/**
	 * 消息显示类型———警告
	 */
	public static final int MSG_ERROR = 1;

	/**
	 * 消息显示类型———成功
	 */
	public static final int MSG_SUCCESS = 2;

	/**
	 * SharedPreferences keys. The PREFERENCE_FILENAME_ constants name the files these keys are
	 * stored in.
	 */
	public static final String PREFERENCE_KEY_ISTESTING = "PREFERENCE_KEY_ISTESTING";
	public static final String PREFERENCE_KEY_ISTESTING_TYPE = "PREFERENCE_KEY_ISTESTING_TYPE";
	public static final String PREFERENCE_KEY_TEST_POSITION = "PREFERENCE_KEY_TEST_POSITION";
	public static final String PREFERENCE_KEY_CHOOSE_CLASS_ID = "PREFERENCE_KEY_CHOOSE_CLASS";
	public static final String PREFERENCE_KEY_CHOOSE_CLASS_NAME = "PREFERENCE_KEY_CHOOSE_CLASS_NAME";
	public static final String PREFERENCE_FILENAME_TESTPAPER = "testpaper";
	public static final String PREFERENCE_FILENAME_USER = "user";
	public static final String PREFERENCE_KEY_ISLOGIN = "islogin";
	public static final String PREFERENCE_KEY_PHONE = "phone";
	public static final String PREFERENCE_KEY_PWD = "password";
	public static final String PREFERENCE_FILENAME_SUBJECT = "subject";

	public static final String USER_SIGN_TIME = "usersigntime";

	public static final String PREFERENCE_FILENAME_POST = "post";
	public static final String PREFERENCE_KEY_post = "islogin";

	public static final String PREFERENCE_KEY_VERSION = "version";
	public static final String PREFERENCE_FILENAME_VERSION_INFO = "versin_info";
	public static final String PREFERENCE_FILENAME_HAS_NEW_VERSION = "new_version";
	public static final String PREFERENCE_KEY_HAS_NEW_VERSION = "PREFERENCE_KEY_HAS_NEW_VERSION";
	/**
	 * File that HttpConnectionUtils opens to read the "uToken" value attached to signed requests.
	 */
	public static final String PREFERENCE_FILENAME_AUTHTOKEN = "authToken";

	public static final String EXTRA_LOGIN = "login";

	public static final String EXTRA_LOGINFROGETPWD = "loginfrogetpwd";

	public static final String EXTRA_LOGINREG = "loginreg";
	
	public static final int NOTIFICATIONID = 963852741;
	
	/**
	 * Evaluated once during class initialization. If SecurityUtil fails at that moment, the error
	 * surfaces on the first access to any Consts field.
	 */
	public static final String TOKEN = SecurityUtil.encodeByMD5("YOUR_TOKEN_SEED");

	/**
	 * Two distinct integer codes for save types.
	 */
	public static final int SAVE_TYPE_STUDENT = 101;

	public static final int SAVE_TYPE_TESTPAPER = 102;

}
