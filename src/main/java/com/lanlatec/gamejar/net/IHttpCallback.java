/*
 * One answer per request. InnerController's parse treats a null result as no answer.
 */
package com.lanlatec.gamejar.net;

/**
 * 由 HttpTask 在主线程回调: HTTP 状态为 200 时给返回内容, 否则 (含网络错误) 给 null。
 */
public interface IHttpCallback {
	void onResponse(String result);
}
