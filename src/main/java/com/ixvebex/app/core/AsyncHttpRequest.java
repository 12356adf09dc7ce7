/*
 * Sends POST requests through one shared HttpUtils client, set once to an "Android" user agent. A
 * parameter map becomes a form-encoded string, which is passed through DesUtils.encrypt and sent
 * as the single "param" body field; the file overload sends its file as "file" without that step.
 * Each URL is appended to the configured server address.
 */
package com.ixvebex.app.core;

import com.ixvebex.app.util.DesUtils;
import app.util.LogUtils;
import com.ixvebex.app.util.StringUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * 异步请求实例
 */
public class AsyncHttpRequest {

	private static HttpUtils http = new HttpUtils();
	
	static{
		http.configUserAgent("Android");
	}

	public static void post(String url, Map<String, Object> paramMap, RequestCallBack<String> callBack, boolean... isSystem) {
		String paramString = "";
		if (!StringUtils.isEmpty(paramMap)) {
			StringBuilder sb = new StringBuilder();
			Iterator<String> it = paramMap.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				sb.append(encode(key));
				sb.append("=");
				sb.append(encode(paramMap.get(key)));
				sb.append("&");
			}
			// Drops the trailing "&": {a=1, b=2} builds "a=1&b=2&", then "a=1&b=2".
			sb.deleteCharAt(sb.length() - 1);
			paramString = sb.toString();
		}
		post(url, paramString, callBack, isSystem);
	}

	public static void post(String url, String paramString, RequestCallBack<String> callBack, boolean... isSystem) {
		LogUtils.d("HttpRequest", url + "?" + paramString);
		try {
			RequestParams params = new RequestParams();
			params.addBodyParameter("param", DesUtils.encrypt(paramString));
			// Only the number of flags matters: passing false still selects the "system/" prefix.
			if (isSystem.length == 0) {
				http.send(HttpRequest.HttpMethod.POST, getAbsoluteUrl(url), params, callBack);
			} else {
				http.send(HttpRequest.HttpMethod.POST, getAbsoluteUrl("system/" + url), params, callBack);
			}
		} catch (Exception e) {
			// Errors are only printed, so callBack is not told of a failure here.
			e.printStackTrace();
		}
	}
	
	public static void post(String url, File file, RequestCallBack<String> callBack) {
		try {
			RequestParams params = new RequestParams();
			params.addBodyParameter("file", file);
			http.send(HttpRequest.HttpMethod.POST, getAbsoluteUrl(url), params, callBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A key or value in the form encoding, so that an ampersand or equals sign in it stays its own.
	 */
	private static String encode(Object value) {
		try {
			// A null value becomes the text "null".
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String getAbsoluteUrl(String url) {
		StringBuilder sb = new StringBuilder(64);
		sb.append(ServerConfig.getInstance().getServerAddress());
		// The address and url are joined with no separator added.
		sb.append(url);
		return sb.toString();
	}

}
