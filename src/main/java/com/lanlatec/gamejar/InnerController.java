/*
 * Keeps one shared controller that holds the host Activity, app id, sign, toast flag, logged-in
 * user and billing client, and answers the game's init, login, role report and payment calls.
 * Server calls go through HttpUtils with JSON bodies built by params(). Each reply is read by
 * parse(), judged by isSuccess() and turned into an ErrorInfo20pk by error(). init has to run
 * first, because every later call uses the Activity and app id it stores. A login sets mUser,
 * which params() then adds to every request. Google Play payment needs
 * startGooglePlayPayConnection before googlePlayPay, and each purchase is consumed before its
 * order is answered.
 */
package com.lanlatec.gamejar;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;
import com.lanlatec.gamejar.bean.ErrorInfo20pk;
import com.lanlatec.gamejar.bean.GooglePayInfo20pk;
import com.lanlatec.gamejar.bean.RoleInfo20pk;
import com.lanlatec.gamejar.bean.SelfPayOrderInfo20pk;
import com.lanlatec.gamejar.bean.UserInfo20pk;
import com.lanlatec.gamejar.infterf.OnAggregatePayLisener;
import com.lanlatec.gamejar.infterf.OnGooglePlayPayListener;
import com.lanlatec.gamejar.infterf.OnInitCallback;
import com.lanlatec.gamejar.infterf.OnLoginListener;
import com.lanlatec.gamejar.infterf.OnSelfPayListener;
import com.lanlatec.gamejar.infterf.OnSubmitListener;
import com.lanlatec.gamejar.net.DmwSdkApi;
import com.lanlatec.gamejar.net.HttpUtils;
import com.lanlatec.gamejar.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * PubuPay 的实现: 保存初始化参数与登录的用户, 经 HttpUtils 请求 SDK 服务器, 经 BillingClient 做 Google Play 支付。
 */
class InnerController {
	/**
	 * Codes for outcomes decided without a server verdict: -1 for cancel, -2 for empty fields, and
	 * -3 when the reply carries no usable numeric code.
	 */
	private static final int CODE_CANCEL = -1;
	private static final int CODE_EMPTY = -2;
	private static final int CODE_NO_ANSWER = -3;

	/**
	 * Created lazily by getInstance under the class lock, so every caller shares the same login
	 * and billing state.
	 */
	private static InnerController instance;

	private Activity mActivity;
	private String mAppid;
	private String mSign;
	private boolean mIsToast;
	private OnLoginListener mLoginListener;
	/**
	 * Null means logged out. isLogined tests this, and params() adds uid and vtoken only while it
	 * is set.
	 */
	private UserInfo20pk mUser;
	private BillingClient mBillingClient;
	private OnGooglePlayPayListener mGooglePlayPayListener;
	/**
	 * Order from the latest googlePlayPay call. payFail and onPurchasesUpdated read its game order
	 * id, so a newer call changes which order they answer for.
	 */
	private GooglePayInfo20pk mPayInfo;

	static synchronized InnerController getInstance() {
		if (instance == null) {
			instance = new InnerController();
		}
		return instance;
	}

	/**
	 * Stores the settings, picks the server base from isDebug, then asks the server for the latest
	 * SDK version for this appid. The callback gets exactly one of success or fail. A request with
	 * no answer reaches parse as null, so it fails with an empty msg and error() shows no toast.
	 */
	void init(Activity activity, boolean isDebug, String appid, String sign, boolean isToast, final OnInitCallback callback) {
		mActivity = activity;
		mAppid = appid;
		mSign = sign;
		mIsToast = isToast;
		DmwSdkApi.setBase(isDebug);
		// Uri.encode keeps characters such as & or spaces in the appid from breaking the query
		// string.
		HttpUtils.get(activity, DmwSdkApi.getGetLastedSdkVersion() + "?appid=" + Uri.encode(appid), result -> {
			JSONObject json = parse(result);
			if (isSuccess(json)) {
				callback.onInitSuccess();
			} else {
				error(json);
				callback.onInitFail();
			}
		});
	}

	/*登录框: 账号、密码, 登录与取消*/
	void login(OnLoginListener listener) {
		// Kept in a field because the dialog buttons and the later server reply both call it. A
		// new login replaces it.
		mLoginListener = listener;
		final EditText account = new EditText(mActivity);
		account.setHint("账号");
		final EditText password = new EditText(mActivity);
		password.setHint("密码");
		// The password variation masks the typed characters.
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		LinearLayout layout = new LinearLayout(mActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(account);
		layout.addView(password);
		// Not cancelable, so back or an outside touch cannot dismiss it, and the listener always
		// hears either a cancel or a login attempt.
		new AlertDialog.Builder(mActivity)
				.setTitle("登录")
				.setView(layout)
				.setCancelable(false)
				.setPositiveButton("登录", (dialog, which) -> login(account.getText().toString(), password.getText().toString()))
				.setNegativeButton("取消", (dialog, which) -> mLoginListener.onLoginCancel(new ErrorInfo20pk(CODE_CANCEL, "取消登录")))
				.show();
	}

	/**
	 * Empty fields fail at once with CODE_EMPTY and send no request. Otherwise it posts sign,
	 * account and password; params() also adds appid, plus uid and vtoken if a user is still set.
	 * A successful reply's uid, vtoken and username become the user.
	 */
	private void login(String account, String password) {
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			mLoginListener.onLoginFailed(new ErrorInfo20pk(CODE_EMPTY, "账号和密码不能为空"));
			return;
		}
		HttpUtils.post(mActivity, DmwSdkApi.getLogin(), params("sign", mSign, "account", account, "password", password), result -> {
			JSONObject json = parse(result);
			if (!isSuccess(json)) {
				mLoginListener.onLoginFailed(error(json));
				return;
			}
			UserInfo20pk user = new UserInfo20pk();
			user.setUid(json.optString("uid"));
			user.setVtoken(json.optString("vtoken"));
			user.setUsername(json.optString("username"));
			// Stored before the listener runs, so isLogined is already true inside onLoginSuccess.
			mUser = user;
			mLoginListener.onLoginSuccess(user);
		});
	}

	boolean isLogined() {
		return mUser != null;
	}

	/**
	 * Sends code 0 only if some login listener was ever set; otherwise the user is just cleared.
	 */
	void logOut() {
		mUser = null;
		if (mLoginListener != null) {
			mLoginListener.onLogOut(new ErrorInfo20pk(0, "退出登录"));
		}
	}

	/**
	 * Same clearing with no callback. HostHarness uses it to reset between tests.
	 */
	void logOutNoCallback() {
		mUser = null;
	}

	/**
	 * Posts the order fields along with appid, uid and vtoken. The listener learns only the order
	 * id, never the server's code or message.
	 */
	void selfPay(final SelfPayOrderInfo20pk payInfo, final OnSelfPayListener listener) {
		String params = params("gameOrderId", payInfo.getGameOrderId(), "productId", payInfo.getProductId(),
				"subject", payInfo.getSubject(), "price", payInfo.getPrice());
		HttpUtils.post(mActivity, DmwSdkApi.getSelfPay(), params, result -> {
			JSONObject json = parse(result);
			if (isSuccess(json)) {
				listener.onPaySuccess(payInfo.getGameOrderId());
			} else {
				// Called here only so the server's message can be toasted when isToast is set.
				error(json);
				listener.onPayFail(payInfo.getGameOrderId());
			}
		});
	}

	/**
	 * Unlike selfPay, a failure passes the server's code and msg to the listener through error().
	 */
	void submitGameRoleData(RoleInfo20pk roleInfo, final OnSubmitListener listener) {
		String params = params("roleId", roleInfo.getRoleId(), "roleName", roleInfo.getRoleName(),
				"roleLevel", roleInfo.getRoleLevel(), "roleVip", roleInfo.getRoleVip(),
				"roleCombatPower", roleInfo.getRoleCombatPower(), "serverName", roleInfo.getServerName(),
				"serverId", roleInfo.getServerId());
		HttpUtils.post(mActivity, DmwSdkApi.getSubmitRoleData(), params, result -> {
			JSONObject json = parse(result);
			if (isSuccess(json)) {
				listener.onSubmitSuccess();
			} else {
				listener.onSubmitFail(error(json));
			}
		});
	}

	/*----------------------------------------------google支付--------------------------------------------------*/

	void startGooglePlayPayConnection(OnGooglePlayPayListener listener) {
		mGooglePlayPayListener = listener;
		// Each call builds a fresh client whose purchase results arrive in onPurchasesUpdated. The
		// billing library requires enablePendingPurchases before build.
		mBillingClient = BillingClient.newBuilder(mActivity).setListener(this::onPurchasesUpdated).enablePendingPurchases().build();
		mBillingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				// Only OK reaches the listener. Other setup results and disconnects are at most
				// logged, so a later googlePlayPay finds the client not ready and fails the order.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					mGooglePlayPayListener.onBillingClientSetupFinished();
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				LogUtil.i("onBillingServiceDisconnected");
			}
		});
	}

	/**
	 * Stores the order, checks the client is connected, and looks up the single product id with
	 * the given sku type. It then opens the purchase screen for that product. Every failure before
	 * the screen reports onPayFail for this order; the purchase's own outcome arrives later in
	 * onPurchasesUpdated.
	 */
	void googlePlayPay(GooglePayInfo20pk payInfo) {
		mPayInfo = payInfo;
		if (mBillingClient == null || !mBillingClient.isReady()) {
			payFail();
			return;
		}
		SkuDetailsParams params = SkuDetailsParams.newBuilder()
				.setSkusList(Collections.singletonList(payInfo.getProductId())).setType(payInfo.getSkuType()).build();
		mBillingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
			if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null || skuDetailsList.isEmpty()) {
				payFail();
				return;
			}
			// Only one sku was requested, so the first entry is that product.
			BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
			if (mBillingClient.launchBillingFlow(mActivity, flowParams).getResponseCode() != BillingClient.BillingResponseCode.OK) {
				payFail();
			}
		});
	}

	/**
	 * Any non-OK result, a user cancel included, fails the stored order. Each purchase returned is
	 * passed to the listener and then consumed, and the consume result decides the order's
	 * success. If one update holds several purchases, all of them answer for the same mPayInfo
	 * order.
	 */
	private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
			payFail();
			return;
		}
		for (Purchase purchase : purchases) {
			mGooglePlayPayListener.onPurchasesUpdated(purchase);
			consume(purchase.getPurchaseToken(), mPayInfo.getGameOrderId());
		}
	}

	/**
	 * With a null order id, only onConsumeFinished is called. PayTest shows that consuming an
	 * already consumed or unknown token reports ITEM_NOT_OWNED.
	 */
	void consumeAsync(String purchaseToken) {
		consume(purchaseToken, null);
	}

	/*消耗商品; gameOrderId 不为空时再回调该订单的支付结果*/
	private void consume(String purchaseToken, final String gameOrderId) {
		ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
		mBillingClient.consumeAsync(params, (billingResult, token) -> {
			int code = billingResult.getResponseCode();
			// Every consume result reaches the listener first; the pay result for the order comes
			// after it.
			mGooglePlayPayListener.onConsumeFinished(token, code);
			if (gameOrderId == null) {
				return;
			}
			if (code == BillingClient.BillingResponseCode.OK) {
				mGooglePlayPayListener.onPaySuccess(gameOrderId);
			} else {
				mGooglePlayPayListener.onPayFail(gameOrderId);
			}
		});
	}

	/**
	 * Does nothing when no Google Play listener is set. Otherwise it fails the order stored by the
	 * latest googlePlayPay call.
	 */
	private void payFail() {
		if (mGooglePlayPayListener != null) {
			mGooglePlayPayListener.onPayFail(mPayInfo.getGameOrderId());
		}
	}

	void destroyGooglePlayPay() {
		if (mBillingClient != null) {
			// The client reference is kept, so a later googlePlayPay sees it not ready and fails
			// the order at once, as PayTest checks with o4.
			mBillingClient.endConnection();
		}
	}

	/*GooglePayInfo20pk 走 Google Play 支付, SelfPayOrderInfo20pk 走自主支付, 都回调给 payLisener*/
	void aggregatePay(Object payinfo, OnAggregatePayLisener payLisener) {
		if (payinfo instanceof GooglePayInfo20pk) {
			// The aggregate listener replaces the one from startGooglePlayPayConnection, so later
			// setup, purchase and consume callbacks go to it. A payinfo of any other type gets no
			// callback at all.
			mGooglePlayPayListener = payLisener;
			googlePlayPay((GooglePayInfo20pk) payinfo);
		} else if (payinfo instanceof SelfPayOrderInfo20pk) {
			selfPay((SelfPayOrderInfo20pk) payinfo, payLisener);
		}
	}

	/*请求参数(JSON): appid、已登录用户的 uid 和 vtoken, 加上成对给出的键和值*/
	private String params(Object... pairs) {
		// For example, params("sign", s) gives {"appid": a, "sign": s}, with uid and vtoken added
		// while logged in. Keys are read at even indexes and values at the odd index after each.
		JSONObject json = new JSONObject();
		try {
			json.put("appid", mAppid);
			if (mUser != null) {
				json.put("uid", mUser.getUid());
				json.put("vtoken", mUser.getVtoken());
			}
			for (int i = 0; i < pairs.length; i += 2) {
				json.put((String) pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			// A JSONException is only logged, and whatever was put before it is still returned.
			LogUtil.i(e.toString());
		}
		return json.toString();
	}

	/*result 为 null 时请求失败, 没有应答*/
	private JSONObject parse(String result) {
		if (result == null) {
			// An empty object makes isSuccess false, and error() then gives CODE_NO_ANSWER with an
			// empty msg.
			return new JSONObject();
		}
		try {
			return new JSONObject(result);
		} catch (JSONException e) {
			// A body that is not JSON is treated the same as no answer.
			LogUtil.i("parse==" + e.toString());
			return new JSONObject();
		}
	}

	private boolean isSuccess(JSONObject json) {
		// optString turns a numeric code into its text, so a code sent as a number or as a string
		// compares the same way.
		return DmwSdkApi.RESPONSE_SUCCESS.equals(json.optString("code"));
	}

	/*服务器返回的错误码和信息, 没有错误码时为 CODE_NO_ANSWER; isToast 时以 Toast 显示信息*/
	private ErrorInfo20pk error(JSONObject json) {
		String msg = json.optString("msg");
		// Shows a toast only when isToast was set at init and the server sent a message.
		if (mIsToast && !msg.isEmpty()) {
			Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
		}
		// optInt also reads numeric strings, so "1002" gives 1002. A missing or non-numeric code
		// falls back to CODE_NO_ANSWER.
		return new ErrorInfo20pk(json.optInt("code", CODE_NO_ANSWER), msg);
	}
}
