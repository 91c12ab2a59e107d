/*
 * One of the two methods is called per init request, depending on the server's verdict on the
 * appid.
 */
package com.lanlatec.gamejar.infterf;

public interface OnInitCallback {
	/*初始化成功回调*/
	void onInitSuccess();

	/*初始化失败回调*/
	void onInitFail();
}
