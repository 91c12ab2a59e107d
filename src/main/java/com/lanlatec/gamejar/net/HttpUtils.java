/*
 * Static entry point for server requests. get and post both go through request, which picks HTTPS
 * only for URLs starting with "https:". It then starts a new HttpTask with the method, protocol
 * and body; the callback runs later, not during the call.
 */
package com.lanlatec.gamejar.net;

import android.app.Activity;

/**
 * 每个请求用一个新的 HttpTask 执行, 协议由地址的 scheme 决定。
 */
public class HttpUtils {
	public enum HTTP_TYPE {
		GET, POST
	}

	public enum PROTOCOL_TYPE {
		HTTP, HTTPS
	}

	public static void get(Activity activity, String url, IHttpCallback callback) {
		// A GET sends an empty body string.
		request(activity, url, HTTP_TYPE.GET, "", callback);
	}

	public static void post(Activity activity, String url, String params, IHttpCallback callback) {
		request(activity, url, HTTP_TYPE.POST, params, callback);
	}

	private static void request(Activity activity, String url, HTTP_TYPE type, String params, IHttpCallback callback) {
		// The test is case-sensitive, so "HTTPS:" is treated as HTTP.
		PROTOCOL_TYPE protocol = url.startsWith("https:") ? PROTOCOL_TYPE.HTTPS : PROTOCOL_TYPE.HTTP;
		new HttpTask(activity, callback, type, protocol, params).execute(url);
	}
}
