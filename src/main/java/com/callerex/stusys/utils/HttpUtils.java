/*
 * Builds a GET or a form POST from a URL and a name-value list, runs it on a new client each call,
 * and returns the response entity, leaving the status check and reading to the caller.
 */
package com.callerex.stusys.utils;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

import java.io.IOException;
import java.util.List;

/**
 * 同步请求，调用方须在后台线程中使用
 */
public class HttpUtils {

	/**
	 * @param mode 1 GET，参数作为查询串；2 表单POST
	 */
	public static HttpEntity getEntity(String url, List<NameValuePair> params, int mode)
			throws IOException {
		HttpUriRequest request;
		// Any mode other than 2, not only 1, takes the GET branch.
		if (mode == 2) {
			HttpPost post = new HttpPost(url);
			if (params != null) {
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}
			request = post;
		} else {
			if (params != null && !params.isEmpty()) {
				// Joins with & when the URL already has a query: "list?p=1" plus page=2 becomes
				// "list?p=1&page=2".
				url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
			}
			request = new HttpGet(url);
		}
		DefaultHttpClient client = new DefaultHttpClient();
		// Allows ten seconds to connect; the wait for a response keeps the client default.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
		return client.execute(request).getEntity();
	}
}
