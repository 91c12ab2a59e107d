/*
 * Static entry points that forward each call, with its arguments unchanged, to the object returned
 * by InnerController.getInstance(). Nothing in this class keeps state or checks its arguments, so
 * any order of calls and any null handling is up to InnerController. The methods cover setup,
 * login and logout, role data upload, self payment, Google Play billing and aggregate payment, and
 * each result comes back through the listener passed in.
 */
package com.lanlatec.gamejar;

import android.app.Activity;

import com.lanlatec.gamejar.bean.GooglePayInfo20pk;
import com.lanlatec.gamejar.bean.RoleInfo20pk;
import com.lanlatec.gamejar.bean.SelfPayOrderInfo20pk;
import com.lanlatec.gamejar.infterf.OnAggregatePayLisener;
import com.lanlatec.gamejar.infterf.OnGooglePlayPayListener;
import com.lanlatec.gamejar.infterf.OnInitCallback;
import com.lanlatec.gamejar.infterf.OnLoginListener;
import com.lanlatec.gamejar.infterf.OnSelfPayListener;
import com.lanlatec.gamejar.infterf.OnSubmitListener;

public class PubuPay {

	/**
	 * sdk的初始化
	 *
	 * @param activity 界面的activity对象
	 */
	public static void init(Activity activity, boolean isDebug, String appid, String sign, OnInitCallback callback) {
		// The shorter overload passes false for isToast.
		init(activity, isDebug, appid, sign, false, callback);
	}

	public static void init(Activity activity, boolean isDebug, String appid, String sign, boolean isToast, OnInitCallback callback) {
		InnerController.getInstance().init(activity, isDebug, appid, sign, isToast, callback);
	}

	/**
	 * 调用登录
	 */
	public static void login(OnLoginListener listener) {
		// The outcome arrives through the listener's success, cancel or failure callback, not
		// through a return value.
		InnerController.getInstance().login(listener);
	}

	/**
	 * 是否已经登录
	 */
	public static boolean isLogined() {
		return InnerController.getInstance().isLogined();
	}

	/*退出登录*/
	public static void logOut() {
		InnerController.getInstance().logOut();
	}

	/*退出登录,不回调*/
	public static void logOutNoCallback() {
		// Same as logOut, but named for the case where no logout callback should fire.
		InnerController.getInstance().logOutNoCallback();
	}

	/*自主支付*/
	public static void selfPay(SelfPayOrderInfo20pk payInfo, OnSelfPayListener listener) {
		InnerController.getInstance().selfPay(payInfo, listener);
	}

	/**
	 * 上报角色数据
	 */
	public static void submitGameRoleData(RoleInfo20pk roleInfo, OnSubmitListener listener) {
		InnerController.getInstance().submitGameRoleData(roleInfo,listener);
	}

	/*----------------------------------------------google支付--------------------------------------------------*/


	public static void googlePlayPay(GooglePayInfo20pk payInfo) {
		InnerController.getInstance().googlePlayPay(payInfo);
	}

	/**
	 * The given listener takes the Google Play callbacks, including onBillingClientSetupFinished.
	 */
	public static void startGooglePlayPayConnection(OnGooglePlayPayListener listener) {
		InnerController.getInstance().startGooglePlayPayConnection(listener);
	}

	public static void destroyGooglePlayPay() {
		InnerController.getInstance().destroyGooglePlayPay();
	}

	public static void consumeAsync(String purchaseToken) {
		// The token is passed as given; OnGooglePlayPayListener.onConsumeFinished carries a token
		// and an int result.
		InnerController.getInstance().consumeAsync(purchaseToken);
	}

	/**
	 * payinfo is typed Object, so its accepted types rest with InnerController. The listener must
	 * also implement the Google Play and self-pay callbacks, since OnAggregatePayLisener extends
	 * them.
	 */
	public static void aggregatePay(Object payinfo, OnAggregatePayLisener payLisener) {
		InnerController.getInstance().aggregatePay(payinfo, payLisener);
	}
}
