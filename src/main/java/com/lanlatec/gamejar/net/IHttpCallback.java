package com.lanlatec.gamejar.net;

/**
 * 只在 HTTP 状态为 200 时由 HttpTask 在主线程回调。
 */
public interface IHttpCallback {
	void onResponse(String result);
}
