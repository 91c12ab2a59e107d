/*
 * Extends Serializable, so every payment listener type is Serializable.
 */
package com.lanlatec.gamejar.infterf;

import java.io.Serializable;

public interface OnSelfPayListener extends Serializable {
	/*支付成功回调*/
	void onPaySuccess(String orderId);

	/*支付失败/取消回调 */
	void onPayFail(String orderId);
}
