/*
 * Login outcome callbacks: success carries a UserInfo20pk, while cancel and failure carry an
 * ErrorInfo20pk. onLogOut reports logout.
 */
package com.lanlatec.gamejar.infterf;

import com.lanlatec.gamejar.bean.ErrorInfo20pk;
import com.lanlatec.gamejar.bean.UserInfo20pk;

public interface OnLoginListener {
	/*登录回调*/
	public void onLoginSuccess( UserInfo20pk userInfo20pk);

	public void onLoginCancel( ErrorInfo20pk errorInfo20pk);

	public void onLoginFailed( ErrorInfo20pk errorInfo20pk);

	/*退出登录回调*/
	public void onLogOut( ErrorInfo20pk errorInfo20pk);
}
