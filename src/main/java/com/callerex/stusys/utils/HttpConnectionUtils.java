/*
 * Runs one HTTP request per instance and reports the outcome to an Android Handler. A builder
 * method stores the method code, URL and body in fields, then pushes this instance to
 * ConnectionManager. run executes the stored request with DefaultHttpClient. It posts DID_SUCCEED
 * carrying a String body or a decoded Bitmap, or DID_ERROR carrying the exception, then calls
 * ConnectionManager.didComplete. The static sign helpers read uToken from the authToken
 * preferences and append an MD5 signature over the parameters plus SIGN_MD5KEY. Each builder call
 * overwrites the fields, so one instance should carry one request.
 */
package com.callerex.stusys.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.callerex.stusys.ApplictionGS;
import com.callerex.stusys.ui.activities.ForgetPwdActivity;
import com.callerex.stusys.ui.activities.LoginActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpConnectionUtils implements Runnable {

	/** get请求 */
	private static final int GET = 0;

	/** 提交的请求post,参数必须为json */
	private static final int POST = 1;

	/** 提交请求为post 且提交参数与一般的get请求一样 */
	private static final int POSTPARAMS = 2;

	/** 提交请求为put且数据类型为json */
	private static final int PUT = 4;

	/** 提交请求为put且提交参数为json */
	private static final int PUTPARAMS = 3;

	/** 提交请求为post且提交参数为json且加密算法与一般的提交参数不同 */
	private static final int POSTWITHSIGN = 7;

	/** 逻辑处理需要,私有常量 */
	private static final int DELETE = 5;

	/** 逻辑处理需要,私有常量 */
	private static final int BITMAP = 6;

	/** 数据开始 */
	public static final int DID_START = 0;
	/** 数据异常 */
	public static final int DID_ERROR = 1;
	/** 数据完成 */
	public static final int DID_SUCCEED = 2;

	/**
	 * Query parameter name under which every signing helper appends the MD5 digest.
	 */
	public static final String PARANAME_SIGN = "sign";
	private static final String TAG = HttpConnectionUtils.class.getSimpleName();

	/**
	 * Created afresh on each run call.
	 */
	private HttpClient httpClient;
	/**
	 * Receives every result. DID_SUCCEED puts a String or Bitmap in obj, and DID_ERROR puts the
	 * exception there.
	 */
	private Handler handler;
	private int method;// 请求类型
	private String url;
	/**
	 * Body built by create from the json text. The POST, PUTPARAMS and POSTWITHSIGN cases of run
	 * read it.
	 */
	private HttpEntity entity;
	/**
	 * Form parameters. Only postParams sets them, and the POSTPARAMS case sends them url-encoded.
	 */
	private List<NameValuePair> data;// POST的参数
	private static final String headerName = "Accept";
	private static final String headerValue = "application/json";
	/**
	 * Appended to the text that is hashed in every helper. It is never itself placed in a URL.
	 */
	private static final String SIGN_MD5KEY = "YOUR_SIGN_KEY";

	public HttpConnectionUtils() {
		// new Handler() binds to the calling thread's Looper. This constructor therefore needs a
		// thread that has one, such as the main thread, and results are delivered there.
		this(new Handler());
	}

	public HttpConnectionUtils(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 创建请求并加入连接队列
	 * 
	 */
	public void create(int method, String url, String json) {
		LogUtil.i(TAG, "method:" + method + " ,url:" + url + " ,data:" + json);
		this.method = method;
		this.url = url;
		try {
			// When Tools.isNull(json) holds, entity keeps its earlier value, which is null on a
			// fresh instance.
			if (!(Tools.isNull(json)))
			{
				entity = new StringEntity(json, "UTF-8");
			}
		} catch (Exception ex) {
			ExceptionUtil.handle(ex);
		}
		// Queued only after method, url and entity are set, because run reads exactly these
		// fields.
		ConnectionManager.getInstance().push(this);
	}

	public void get(String url) {
		this.create(GET, url, null);
	}

	public void getWithSignNoParams(String url) {
		String token = "";
		try {
			SharedPreferences preferences = ApplictionGS.instance
					.getSharedPreferences(
							Consts.PREFERENCE_FILENAME_AUTHTOKEN,
							Context.MODE_PRIVATE);

			// A failure while reading preferences is swallowed and leaves token empty, which leads
			// into the login branch below.
			token = preferences.getString("uToken", "");
		} catch (Exception e) {

		}
		List<NameValuePair> lists = new ArrayList<NameValuePair>();
		if (!Tools.isNull(token)) {
			lists.add(new BasicNameValuePair("uToken", token));
		} else {
			// With no token, the user is sent to LoginActivity and nothing is queued. If
			// LoginActivity is already current, the request goes out without uToken.
			if (!(ScreenManager.getScreenManager().currentActivity() instanceof LoginActivity)) {
				ScreenManager.getScreenManager().popAll();
				Intent i = new Intent(ApplictionGS.instance, LoginActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ApplictionGS.instance.startActivity(i);
				return;
			}
		}

		lists.add(new BasicNameValuePair("partner", "2"));

		// sign sorts by name and builds the full URL. For example, partner=2 and uToken=t give
		// url?partner=2&utoken=t&sign=<digest>.
		String signUrl = sign(url, lists);

		this.create(GET, signUrl, null);
	}

	public void getWithSign(String url, List<NameValuePair> params) {

		String token = "";
		try {
			SharedPreferences preferences = ApplictionGS.instance
					.getSharedPreferences(
							Consts.PREFERENCE_FILENAME_AUTHTOKEN,
							Context.MODE_PRIVATE);

			token = preferences.getString("uToken", "");
		} catch (Exception e) {

		}
		// Adds to the caller's list, and sign also reorders it, so params is modified in place.
		if (!Tools.isNull(token)) {
			params.add(new BasicNameValuePair("uToken", token));
		} else {
			// Also skips the redirect while ForgetPwdActivity is current.
			if (!(ScreenManager.getScreenManager().currentActivity() instanceof LoginActivity) && !(ScreenManager.getScreenManager().currentActivity() instanceof ForgetPwdActivity)) {
				ScreenManager.getScreenManager().popAll();
				Intent i = new Intent(ApplictionGS.instance, LoginActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ApplictionGS.instance.startActivity(i);
				return;
			}
		}

		params.add(new BasicNameValuePair("partner", "2"));

		String signUrl = sign(url, params);

		this.create(GET, signUrl, null);

	}

	public void putWithSign(String url, List<NameValuePair> params) {
		JSONObject json = new JSONObject();
		// JSONObject.put replaces any earlier value, so for a repeated name the last pair wins.
		// The resulting JSON text is both the signed content and the request body.
		for (NameValuePair nameValuePair : params) {
			try {
				json.put(nameValuePair.getName(), nameValuePair.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String signUrl = signPut(url, json);
		this.create(PUTPARAMS, signUrl, json.toString());
	}

	public void postWithSign(String url, List<NameValuePair> params) {

		JSONObject json = new JSONObject();
		for (NameValuePair nameValuePair : params) {
			try {
				json.put(nameValuePair.getName(), nameValuePair.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String signUrl = signPost(url, json);
		this.create(POSTWITHSIGN, signUrl, json.toString());
	}

	public void get(String url, List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder(url);
		// Names and values are appended as given, without URL encoding. For example, a=1 and b=2
		// give url?a=1&b=2 once the trailing '&' is removed. Null or empty params leave url
		// unchanged.
		if (params != null && !params.isEmpty()) {
			sb.append('?');
			for (NameValuePair pair : params) {
				sb.append(pair.getName()).append('=').append(pair.getValue())
						.append('&');
			}
			sb.deleteCharAt(sb.length() - 1);
		}
		LogUtil.i(TAG, sb.toString());
		this.create(GET, sb.toString(), null);
	}

	public void post(String url, String json) {
		this.create(POST, url, json);
	}

	public void postParams(String url, List<NameValuePair> params) {
		// Sets the fields directly rather than through create, so entity is left as it was.
		// signPostParams sorts params in place, so the form body is sent in sorted order.
		method = POSTPARAMS;
		this.url = signPostParams(url, params);
		this.data = params;
		LogUtil.i(TAG, "method:" + method + " ,url:" + url + " ,data:" + data);
		ConnectionManager.getInstance().push(this);
	}
	
	public void bitmap(String url)
	{
		this.create(BITMAP, url, null);
	}

	@Override
	public void run() {
		httpClient = new DefaultHttpClient();
		// Only the connection timeout is set, at 10000 ms.
		HttpConnectionParams
				.setConnectionTimeout(httpClient.getParams(), 10000);
		try {
			HttpResponse response = null;
			switch (method) {
			case GET: {
				HttpGet get = new HttpGet(url);
				setPlatFormHeader(get);
				get.setHeader("Content-Type", "application/json");
				get.setHeader(headerName, headerValue);
				response = httpClient.execute(get);
			}
				break;
			case POST: {
				// The URL is signed over the entity's text. StringEntity is repeatable, so it can
				// be read here and still be sent below. If create had no json, there is no entity
				// to read, the call fails, and the catch reports DID_ERROR.
				HttpPost httpPost = new HttpPost(signPostJson(url,
						EntityUtils.toString(entity, "UTF-8")));
				setPlatFormHeader(httpPost);
				httpPost.setHeader("Content-Type", "application/json");
				httpPost.setHeader(headerName, headerValue);
				httpPost.setEntity(entity);
				response = httpClient.execute(httpPost);

			}
				break;
			case POSTPARAMS: {
				HttpPost post = new HttpPost(url);
				setPlatFormHeader(post);
				post.setHeader("Content-Type",
						"application/x-www-form-urlencoded");
				post.setHeader(headerName, headerValue);
				// data must have been set by postParams. It is encoded as a UTF-8 form body.
				post.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
				response = httpClient.execute(post);
				break;
			}
			case PUTPARAMS: {
				HttpPut put = new HttpPut(url);
				setPlatFormHeader(put);
				put.setHeader("Content-Type", "application/json");
				put.setEntity(entity);
				response = httpClient.execute(put);
				break;
			}
			case POSTWITHSIGN: {
				HttpPost postwithsign = new HttpPost(url);
				setPlatFormHeader(postwithsign);
				postwithsign.setHeader("Content-Type", "application/json");
				postwithsign.setEntity(entity);
				response = httpClient.execute(postwithsign);
				break;
			}
			case BITMAP: {
				HttpGet bitmap = new HttpGet(url);
				setPlatFormHeader(bitmap);
				response = httpClient.execute(bitmap);
				break;
			}
			}
			// Method codes with no case above, such as PUT or DELETE, leave response null.
			// getEntity then throws and the catch reports DID_ERROR.
			if (method == BITMAP) {
				processBitmapEntity(response.getEntity());
			} else {
				processEntity(response.getEntity());
			}
		} catch (Exception ex) {
			ExceptionUtil.handle(ex);
			handler.sendMessage(Message.obtain(handler, DID_ERROR, ex));
		}
		// Runs after both success and a caught Exception, so ConnectionManager is told about every
		// such finished request.
		ConnectionManager.getInstance().didComplete(this);
	}
	


	/**
	 * 添加请求平台头
	 * 
	 * @param httpbase
	 */
	private void setPlatFormHeader(HttpRequestBase httpbase) {
		// Every request kind gets this header. BITMAP gets no other header.
		httpbase.setHeader("platform", "2");
	}

	private void processEntity(final HttpEntity entity)
			throws IllegalStateException, IOException {

		String result = "";
		// readLine drops line terminators, so a multi-line body arrives joined into one string.
		// The reader decodes with the platform default charset.
		BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent()));
		String line = "";
		while ((line = br.readLine()) != null) {
			result = result + line;
		}
		Message message = Message.obtain(handler, DID_SUCCEED, result);
		LogUtil.i(result);
		handler.sendMessage(message);
	}
	
	
	private void processBitmapEntity(final HttpEntity entity)
			throws IOException {

		// Buffers the whole body in memory before decoding. decodeStream returns null for data it
		// cannot decode, and that null is still sent as DID_SUCCEED.
		BufferedHttpEntity bufHttpEntity= new BufferedHttpEntity(entity);
		Bitmap bm=BitmapFactory.decodeStream(bufHttpEntity.getContent());
	
		Message message = Message.obtain(handler, DID_SUCCEED, bm);
		handler.sendMessage(message);
	}

	/**
	 * Sorts lists in place, joins lowercased names and raw values as name=value&..., and signs the
	 * MD5 of that query followed by SIGN_MD5KEY. Empty or null lists yield url?&sign= followed by
	 * the digest of the key alone.
	 */
	public static String sign(String url, List<NameValuePair> lists) {
		// 排序
		sort(lists);
		// 拼装字串
		StringBuilder sb = new StringBuilder();
		if (lists != null && !lists.isEmpty()) {
			for (NameValuePair pair : lists) {
				sb.append(pair.getName().toLowerCase()).append('=')
						.append(pair.getValue()).append('&');
			}
			// Drops the trailing '&' so the query and the signed text match exactly.
			sb.deleteCharAt(sb.length() - 1);
		}
		String query = sb.toString();
		sb.append(SIGN_MD5KEY);
		// 加密
		// 拼接请求url
		return url + "?" + query + "&" + PARANAME_SIGN + "="
				+ SecurityUtil.encodeByMD5(sb.toString());
	}

	/**
	 * Signs the text httprequestcontent=<json>&partner=2, then &uToken=<token> when one exists,
	 * then SIGN_MD5KEY. The URL carries partner, uToken and sign, while the JSON travels as the
	 * body.
	 */
	public static String signPut(String url, JSONObject json) {
		// 拼装字串
		StringBuilder sb = new StringBuilder();
		String token = "";
		try {
			SharedPreferences preferences = ApplictionGS.instance
					.getSharedPreferences(
							Consts.PREFERENCE_FILENAME_AUTHTOKEN,
							Context.MODE_PRIVATE);

			token = preferences.getString("uToken", "");
		} catch (Exception e) {

		}

		sb.append("httprequestcontent=" +json.toString() + "&partner=2");

		String newurl = url + "?partner=2";

		if (!Tools.isNull(token)) {
			sb.append("&uToken=" + token);
			newurl += "&uToken=" + token;
		} else {
			// Unlike the GET helpers, this starts LoginActivity before popAll and still returns a
			// signed URL. The caller's request is therefore queued anyway.
			if (!(ScreenManager.getScreenManager().currentActivity() instanceof LoginActivity)) {
				Intent i = new Intent(ApplictionGS.instance, LoginActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ApplictionGS.instance.startActivity(i);
				ScreenManager.getScreenManager().popAll();
			}
		}

		// With no token, the URL still carries an empty uToken, while the signed text contains no
		// uToken part.
		if ("".equals(token)) {
			newurl += "&uToken=";
		}

		sb.append(SIGN_MD5KEY);
		// 拼接请求url
		return newurl + "&" + PARANAME_SIGN + "="
				+ SecurityUtil.encodeByMD5(sb.toString());
	}

	/**
	 * Same scheme as signPut; postWithSign uses it for POSTWITHSIGN requests.
	 */
	public static String signPost(String url, JSONObject json) {
		// 拼装字串
		StringBuilder sb = new StringBuilder();
		String token = "";
		try {
			SharedPreferences preferences = ApplictionGS.instance
					.getSharedPreferences(
							Consts.PREFERENCE_FILENAME_AUTHTOKEN,
							Context.MODE_PRIVATE);

			token = preferences.getString("uToken", "");
		} catch (Exception e) {

		}

		sb.append("httprequestcontent=" + json.toString() + "&partner=2");

		String newurl = url + "?partner=2";

		if (!Tools.isNull(token)) {
			sb.append("&uToken=" + token);
			newurl += "&uToken=" + token;
		} else {
			if (!(ScreenManager.getScreenManager().currentActivity() instanceof LoginActivity)) {
				Intent i = new Intent(ApplictionGS.instance, LoginActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ApplictionGS.instance.startActivity(i);
				ScreenManager.getScreenManager().popAll();
			}
		}

		if ("".equals(token)) {
			newurl += "&uToken=";
		}

		sb.append(SIGN_MD5KEY);
		// 拼接请求url
		return newurl + "&" + PARANAME_SIGN + "="
				+ SecurityUtil.encodeByMD5(sb.toString());
	}

	/**
	 * Sorts lists, then joins name=value pairs with no separator, lowercasing names and values.
	 * For example, b=X and a=1 become a=1b=x. The whole string, key included, is lowercased again
	 * before hashing. Only sign goes into the URL, because the pairs travel in the form body. A
	 * null value throws NullPointerException.
	 */
	public static String signPostParams(String url, List<NameValuePair> lists) {
		sort(lists);
		// 拼装字串
		StringBuilder sb = new StringBuilder();
		if (lists != null && !lists.isEmpty()) {
			for (NameValuePair pair : lists) {
				sb.append(pair.getName().toLowerCase()).append('=')
						.append(pair.getValue().toLowerCase());
			}
		}
		sb.append(SIGN_MD5KEY);
		// 加密
		// 拼接请求url
		return url + "?" + PARANAME_SIGN + "="
				+ SecurityUtil.encodeByMD5(sb.toString().toLowerCase());
	}

	/**
	 * Hashes the lowercased json text followed by SIGN_MD5KEY. run calls this for POST with the
	 * entity's text.
	 */
	public static String signPostJson(String url, String json) {
		// 拼装字串
		StringBuilder sb = new StringBuilder();
		sb.append(json).append(SIGN_MD5KEY);
		// 加密
		// 拼接请求url
		return url + "?" + PARANAME_SIGN + "="
				+ SecurityUtil.encodeByMD5(sb.toString().toLowerCase());
	}

	/**
	 * Sorts in place by name, ignoring case, and returns the same list. Collections.sort is
	 * stable, so pairs with equal names keep their relative order. Null or empty lists are
	 * returned untouched.
	 */
	public static List sort(List<NameValuePair> lists) {
		// 排序
		if (lists != null && !lists.isEmpty()) {
			Collections.sort(lists, new Comparator<NameValuePair>() {
				@Override
				public int compare(NameValuePair lhs, NameValuePair rhs) {
					return lhs.getName().toLowerCase()
							.compareTo(rhs.getName().toLowerCase());
				}
			});

		}
		return lists;
	}
}
