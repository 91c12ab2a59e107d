/*
 * Connects the game's TQSDKInterface requests to the PubuPay SDK for Google Play login, in-app
 * purchase and role reporting. onCreate initialises PubuPay with SdkConfig values and opens the
 * Google Play billing connection only after that initialisation succeeds; onDestroy ends the
 * connection. Login and logout keep the caller's map and callback id in fields because PubuPay
 * answers later through listeners, and both requests are answered from the single OnLoginListener
 * given to PubuPay.login. Pay requests and role reports are checked with the SdkBase parsers and
 * answer ErrorParm on a missing key; otherwise they start the PubuPay call and answer Succeed at
 * once.
 */
package com.solvarex.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.lanlatec.gamejar.PubuPay;
import com.lanlatec.gamejar.bean.ErrorInfo20pk;
import com.lanlatec.gamejar.bean.GooglePayInfo20pk;
import com.lanlatec.gamejar.bean.RoleInfo20pk;
import com.lanlatec.gamejar.bean.UserInfo20pk;
import com.lanlatec.gamejar.infterf.OnGooglePlayPayListener;
import com.lanlatec.gamejar.infterf.OnInitCallback;
import com.lanlatec.gamejar.infterf.OnLoginListener;
import com.lanlatec.gamejar.infterf.OnSubmitListener;
import com.solvarex.play.TQApplication;
import com.solvarex.play.TQSDKError;
import com.solvarex.play.TQSDKInterface;
import com.solvarex.play.TQUnityContext;

import java.util.HashMap;

/**
 * exit is not overridden, so it keeps SdkBase's immediate Succeed reply.
 */
public class Sdkpk extends SdkBase implements TQSDKInterface {

    /**
     * Same log tag as SdkBase's writeInfo and writeError, so all SDK output shares one tag.
     */
    String TAG = "TQSDK";

    @Override
    public boolean initApp(TQApplication app) {
        super.initApp(app);
        return true;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "~~~~~onCreate~~~~~~");
        String appID = SdkConfig.appId;//应用ID
        String googleServerClientId = SdkConfig.googleServerClientId;

        // Arguments are the activity, two boolean flags, the app id and the server client id, with
        // the callback last. The billing connection is opened only inside onInitSuccess; on
        // failure nothing beyond a log happens.
        PubuPay.init(getActivity(), true, appID, googleServerClientId, false, new OnInitCallback() {
            @Override
            public void onInitSuccess() {
                Log.d(TAG, "~~~~~onInitSuccess~~~~~~");
                // Every billing event is only logged here. Purchase outcomes never reach the game
                // through CallNotify, which payProduct has already answered when it started the
                // flow.
                PubuPay.startGooglePlayPayConnection(new OnGooglePlayPayListener() {
                    @Override
                    public void onBillingClientSetupFinished() {
                        Log.d(TAG, "~~~~~onBillingClientSetupFinished~~~~~~");
                    }

                    @Override
                    public void onConsumeFinished(String purchaseToken, int result) {
                        Log.d(TAG, "~~~~~onConsumeFinished~~~~~~" + purchaseToken + "," + result);
                    }

                    @Override
                    public void onPurchasesUpdated(Purchase purchase) {
                        Log.d(TAG, "~~~~~onPurchasesUpdated~~~~~~");
                    }

                    @Override
                    public void onPaySuccess(String orderId) {
                        Log.i(TAG, "onPaySuccess=="+orderId);
                    }

                    @Override
                    public void onPayFail(String orderId) {
                        Log.i(TAG, "onPayFail=="+orderId);
                    }
                });
            }

            @Override
            public void onInitFail() {
                Log.d(TAG, "~~~~~onInitFail~~~~~~");
            }
        });
    }

    /**
     * Stored because the login listener answers asynchronously. A later login call replaces both,
     * so the listener answers whichever request was made last.
     */
    private HashMap<String,String> loginParms;
    private int pfnLoginCallback;
    public void login(HashMap<String, String> parms, int pfnCallback) {
        Log.d(TAG, "~~~login");
        this.loginParms = parms;
        this.pfnLoginCallback = pfnCallback;
        // Success adds strLoginUID and strLoginToken to the stored map. Failure and cancel pass
        // PubuPay's own error code straight through as the CallNotify result instead of a
        // TQSDKError constant.
        PubuPay.login(new OnLoginListener() {
            @Override
            public void onLoginSuccess(UserInfo20pk userInfo) {
                //登录成功 这里返回了uid
                String uid = userInfo.getUid();
                String token = userInfo.getVtoken();
                Log.d(TAG, "~~~onLoginSuccess UserInfo uid=" + uid + ",token=" + token);
                // The keys go into the caller's own map, which is returned whole, so every key the
                // game sent comes back with them.
                loginParms.put("strLoginUID",uid);
                loginParms.put("strLoginToken",token);
                TQUnityContext.getInstance().CallNotify(TQSDKError.Succeed,loginParms, pfnLoginCallback);
            }

            @Override
            public void onLoginFailed(ErrorInfo20pk errorInfo20pk) {
                //登录失败，会返回错误码 错误描述
                int code = errorInfo20pk.getCode();
                String desc = errorInfo20pk.getDesc();
                Log.d(TAG, "~~~onLoginFailed ErrorInfo20pk code=" + code + ",desc=" + desc);
                TQUnityContext.getInstance().CallNotify(code, loginParms, pfnLoginCallback);
            }

            @Override
            public void onLoginCancel(ErrorInfo20pk errorInfo20pk) {
                //登录被取消会返回码和描述
                int code = errorInfo20pk.getCode();
                String desc = errorInfo20pk.getDesc();
                Log.d(TAG, "~~~onLoginCancel ErrorInfo20pk code=" + code + ",desc=" + desc);
                TQUnityContext.getInstance().CallNotify(code, loginParms, pfnLoginCallback);
            }

            @Override
            public void onLogOut(ErrorInfo20pk errorInfo20pk) {
                //登录退出
                int code = errorInfo20pk.getCode();
                String desc = errorInfo20pk.getDesc();
                Log.d(TAG, "~~~onLogOut ErrorInfo20pk code=" + code + ",desc=" + desc);
                // Logout is reported twice: first as the onLogout event through EvtNotify, then as
                // the Succeed answer to the map and callback id stored by logout.
                TQUnityContext.getInstance().EvtNotify("onLogout");
                TQUnityContext.getInstance().CallNotify(TQSDKError.Succeed,logoutParms, pfnLogoutCallback);
            }

        });
    }

    private  int pfnLogoutCallback;
    private  HashMap<String,String> logoutParms;
    /**
     * Does not call CallNotify itself. The stored map and id are answered only from the onLogOut
     * handler of the listener registered in login.
     */
    public void logout(HashMap<String, String> parms, int pfnCallback) {
        Log.d(TAG, "~~~logout");
       this.logoutParms = parms;
       this.pfnLogoutCallback = pfnCallback;
       PubuPay.logOut();

   }


    /**
     * Always answers Succeed without any SDK work, while hasSwitchLogin still reports false.
     */
    public void switchLogin(HashMap<String, String> parms, int pfnCallback){
        Log.d(TAG, "~~~switchLogin");
        TQUnityContext.getInstance().CallNotify(TQSDKError.Succeed,parms, pfnCallback);
    }


    public void payProduct(HashMap<String, String> parms, int pfnCallback) {
        // A null result means a required pay key is missing; the request then ends with ErrorParm
        // and no purchase starts.
        PayParms payParms = ParsePayParms(parms);
        if(payParms == null) {
            TQUnityContext.getInstance().CallNotify(TQSDKError.ErrorParm, parms, pfnCallback);
            return;
        }
        Log.d(TAG, "~~~payProduct=" + payParms.nServerID);
        GooglePayInfo20pk googlePayInfo20pk = new GooglePayInfo20pk();
        googlePayInfo20pk.setProductId(payParms.nProductID);//商品id
        // Every product is sent with the "inapp" type, a one-time purchase rather than a
        // subscription.
        googlePayInfo20pk.setSkuType("inapp");//商品类型
        googlePayInfo20pk.setBody(payParms.strProductDesc);//描述
        // nPrice is parsed as a float, so "6.99" becomes 6.99f. A non-numeric price throws
        // NumberFormatException here, after the null check has passed.
        googlePayInfo20pk.setPrice(Float.parseFloat(payParms.nPrice));//价格
        googlePayInfo20pk.setGameOrderId(payParms.strOrderID);//订单号
        googlePayInfo20pk.setSubject(payParms.strProductName);//商品标题
        Log.d(TAG, "~~~ProductId=" + googlePayInfo20pk.getProductId());
        PubuPay.googlePlayPay(googlePayInfo20pk);
        // Succeed is sent as soon as the purchase flow is launched; the payment result shows up
        // only in the onPaySuccess and onPayFail logs set up in onCreate.
        TQUnityContext.getInstance().CallNotify(TQSDKError.Succeed, parms, pfnCallback);
    }

    public void reportRoleInfo(HashMap<String, String> parms, int pfnCallback) {
        // A missing required role key ends the request with ErrorParm before anything is sent to
        // PubuPay.
        RoleExtraInfo info = ParseRoleExtraInfo(parms);
        if(info == null) {
            TQUnityContext.getInstance().CallNotify(TQSDKError.ErrorParm, parms, pfnCallback);
            return;
        }
        Log.d(TAG, "~~~reportRoleInfo=" + info.strOper);

        // 未传的可选字段给默认值
        if (info.strSex == null) info.strSex = "无";
        if (info.nPartyID == null) info.nPartyID = "0";
        if (info.strPartyName == null) info.strPartyName = "无";

        // Built once and shared by every branch below. Combat power is always sent as 0, and
        // nVipLevel, which the parser does not require, can be null.
        RoleInfo20pk roleInfo20pk = new RoleInfo20pk();
        roleInfo20pk.setRoleId(info.nRoleID);//角色id
        roleInfo20pk.setRoleName(info.strRoleName);//角色名称
        roleInfo20pk.setRoleLevel(info.nRoleLevel);//角色等级
        roleInfo20pk.setRoleVip(info.nVipLevel);//角色vip等级
        roleInfo20pk.setRoleCombatPower(0);//角色战斗力
        roleInfo20pk.setServerName(info.strServerName);//区服名称
        roleInfo20pk.setServerId(info.nServerID);//区服id
        // strOper is non-null here because the parser requires it. The three names are distinct,
        // so at most one submitGameRoleData call runs; any other operation, such as
        // eRoleVIPChange, submits nothing yet still gets Succeed.
        if (info.strOper.equals(ROLE_REPORT_ENTER)) { // 角色进入游戏
            Log.d(TAG, "~~~eRoleEnterServer~~~");
            PubuPay.submitGameRoleData(roleInfo20pk, new OnSubmitListener() {
                @Override
                public void onSubmitSuccess() {
                    //提交数据成功
                    Log.d(TAG, "~~eRoleEnterServer~onSubmitSuccess~~~");
                }

                @Override
                public void onSubmitFail(ErrorInfo20pk errorInfo20pk) {
                    //提交数据失败
                    String  desc = errorInfo20pk.getDesc();
                    Log.d(TAG, "~~~eRoleEnterServer~onSubmitFail~~~" + desc);
                }
            });
        }
        // Level-up sends the same RoleInfo20pk fields as entering the server; only the log text
        // differs.
        if (info.strOper.equals(ROLE_REPORT_LEVEL_UP)) { // 角色升级
            Log.d(TAG, "~~~~ROLE_REPORT_LEVEL_UP~~~");
            PubuPay.submitGameRoleData(roleInfo20pk, new OnSubmitListener() {
                @Override
                public void onSubmitSuccess() {
                    //提交数据成功
                    Log.d(TAG, "~~~ROLE_REPORT_LEVEL_UP~onSubmitSuccess~~~");
                }

                @Override
                public void onSubmitFail(ErrorInfo20pk errorInfo20pk) {
                    //提交数据失败
                    String  desc = errorInfo20pk.getDesc();
                    Log.d(TAG, "~~~ROLE_REPORT_LEVEL_UP~onSubmitFail~~~" + desc);
                }
            });
        }
        if (info.strOper.equals(ROLE_REPORT_CREATE)) { // 角色创建
            Log.d(TAG, "~~~~ROLE_REPORT_CREATE~~~");
            PubuPay.submitGameRoleData(roleInfo20pk, new OnSubmitListener() {
                @Override
                public void onSubmitSuccess() {
                    //提交数据成功
                    Log.d(TAG, "~~~ROLE_REPORT_CREATE~onSubmitSuccess~~~");
                }

                @Override
                public void onSubmitFail(ErrorInfo20pk errorInfo20pk) {
                    //提交数据失败
                    String  desc = errorInfo20pk.getDesc();
                    Log.d(TAG, "~~~ROLE_REPORT_CREATE~onSubmitFail~~~" + desc);
                }
            });
        }
        // Succeed is sent without waiting for the submit listeners, whose results are only logged.
        TQUnityContext.getInstance().CallNotify(TQSDKError.Succeed, parms, pfnCallback);
    }

    /**
     * Logs the whole parameter map and echoes it back with Succeed, the same reply SdkBase.call
     * gives.
     */
    public void call(HashMap<String, String> parms, int pfnCallback){
        Log.d(TAG, "~~~call=" + parms.toString());
        TQUnityContext.getInstance().CallNotify(TQSDKError.Succeed, parms, pfnCallback);
    }

    // 相关生命周期处理
    public void onActivityResult(int requestCode, int resultCode, Intent data){super.onActivityResult(requestCode, resultCode, data);};
    public void onStart(){super.onStart();};
    public void onPause(){super.onPause();};
    public void onResume(){super.onResume();};
    public void onNewIntent(Intent intent){super.onNewIntent(intent);};
    public void onStop(){super.onStop();};
    /**
     * destroyGooglePlayPay pairs with startGooglePlayPayConnection in onCreate and runs after the
     * base hook.
     */
    public void onDestroy(){
        Log.d(TAG, "~~~~onDestroy~~~");
        super.onDestroy();
        PubuPay.destroyGooglePlayPay();
    };
    public void onRestart(){super.onRestart();};
    public void onConfigurationChanged(Configuration newConfig){super.onConfigurationChanged(newConfig);};
    /**
     * Any exception from the base hook is printed and not rethrown.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }catch (Exception e){
            e.printStackTrace();
        }
    };
    /**
     * These three override SdkBase with empty bodies, so unlike the base versions they never call
     * CallNotify and the callback id passed in gets no reply.
     */
    public void actRegist(HashMap<String, String> parms, int pfnCallback){};
    public void showAccountCenter(HashMap<String, String> parms, int pfnCallback){};
    public void submitExtraData(HashMap<String, String> parms, int pfnCallback){};
    /**
     * Channel name returned in place of SdkBase's null.
     */
    public String getSdkName(){ return "pkgoogle"; }
    /**
     * Both capability flags return the same false values as SdkBase.
     */
    public boolean hasExitWindow(){
        return false;
    }
    public boolean hasSwitchLogin(){
        return false;
    }

}
