/*
 * Implements TQSDKInterface with defaults that channel-specific SDK classes extend. Every request
 * from the game arrives as a HashMap of string parameters plus an integer callback id. It is
 * answered by passing a TQSDKError code, the same map and that id to TQUnityContext.CallNotify.
 * Unsupported operations add an strErr entry and answer NotImplement, while exit and call answer
 * Succeed with the map unchanged. ParsePayParms and ParseRoleExtraInfo turn the maps into typed
 * holders and return null when a required key is missing, which callers turn into an error reply.
 */
package com.solvarex.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.solvarex.play.TQApplication;
import com.solvarex.play.TQSDKError;
import com.solvarex.play.TQSDKInterface;
import com.solvarex.play.TQUnityContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Any request method a subclass does not override still answers its callback through CallNotify,
 * so an unsupported call returns NotImplement instead of going unanswered.
 */
public class SdkBase implements TQSDKInterface{
    /**
     * Command and role-report operation names; the role-report ones are compared with the strOper
     * value of a report, and Sdkpk acts on the enter, level-up and create names.
     */
    public static String CALL_CMD_REAL_NAME_REGIST = "eRealNameRegist";
    public static String CALL_CMD_UNDER_AGE_CHECK = "eUnderAgeCheck";
    public static String ROLE_REPORT_ENTER = "eRoleEnterServer";
    public static String ROLE_REPORT_LEVEL_UP = "eRoleLevelup";
    public static String ROLE_REPORT_VIP_CHANGE = "eRoleVIPChange";
    public static String ROLE_REPORT_CREATE = "eRoleCreate";

    /**
     * Typed copy of a pay request map, filled by ParsePayParms, with one field per key and every
     * value kept as the raw string, including numeric ones such as nPrice.
     */
    class PayParms{
        public String strAccount;         //通行证帐号
        public String nProductID;         //产品ID
        public String strOrderID;          //游戏方提交的订单ID
        public String strUserParm;        //游戏方的透传参数
        public String strProductName;     //产品名字
        public String strProductDesc;    //产品描述
        public String nBuyAmount;       //购买数量
        public String strCallbackUrl;    //回调URL
        public String nPrice;            //价格
        public String nServerID;         //区服ID
        public String strServerName;     //区服名字
        public String nRoleID;           //角色ID
        public String strRoleName;       //角色名字
        public String nRoleLevel;        // 角色等级
        public String nVipLevel;       //角色VIP级别
        public String nMoneyNum;       //当前剩余游戏币数量
        public String strPaySign;        //支付签名
    }

    /**
     * Typed copy of a role-report map, filled by ParseRoleExtraInfo; values stay strings and
     * optional keys can be null.
     */
    class RoleExtraInfo{
        public String strOper;
        public String nServerID;
        public String strServerName;
        public String nRoleID;
        public String strRoleName;
        public String nRoleLevel;
        public String nMoneyNum;
        public String nMoneyTB;
        public String nMoneyBind;
        public String nRoleCTime;
        public String nRoleLastEnterTime;
        public String nRoleOnlineTime;
        public String nRoleLevelIMTime;
        public String nProfID;
        public String strProfession;
        public String strSex;
        public String nPower;
        public String nVipLevel;
        public String nPartyID;
        public String strPartyName;
    }

    @Override
    public boolean initApp(TQApplication app) {
        // Kept so getApplication can return it instead of asking the TQUnityContext singleton.
        _app = app;
        return true;
    }

    /**
     * The lifecycle hooks are empty, so a subclass overrides only the ones its SDK needs and can
     * call super without effect.
     */
    public void onConfigurationChanged(Configuration newConfig){};
    public void onNewIntent(Intent intent){};
    public void onActivityResult(int requestCode, int resultCode, Intent data){};
    public void onCreate(Bundle savedInstanceState){};
    public void onStart(){};
    public void onResume(){};
    public void onPause(){};
    public void onStop(){};
    public void onDestroy(){};
    public void onRestart(){};
    public void onBackPressed(){};
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){};

    @Override
    public String getRealOP(String op, int nServerID) {
        // Joins 0, op and the server id with pipes; op "abc" with server 12 gives "0|abc|12".
        return "0|" + op + "|"+ nServerID;
    }

    public void writeInfo(String str){
        Log.i("TQSDK", str);
    }

    public void writeError(String str){
        Log.e("TQSDK", str);
    }

    private TQApplication _app;

    /**
     * Prefers the application given to initApp and otherwise asks the TQUnityContext singleton, so
     * it still returns a value when initApp was not called.
     */
    public TQApplication getApplication(){
        if(_app != null)
            return _app;

        return TQUnityContext.getInstance().getTQApplication();
    }

    public TQUnityContext getActivity(){
        return TQUnityContext.getInstance();
    }

    /**
     * The capability flags all answer false here; subclasses override them to advertise a feature.
     */
    public boolean hasSwitchLogin(){
        return false;
    }

    public boolean hasExitWindow(){
        return false;
    }

    public boolean hasCustomer(){
        return false;
    }

    public void login(HashMap<String, String> parms, int pfnCallback) {
        // The strErr entry is written into the caller's own map before that same map is sent back.
        parms.put("strErr", "not implement yet");
        TQUnityContext.getInstance().CallNotify(TQSDKError.NotImplement, parms, pfnCallback);
    }

    public void logout(HashMap<String, String> parms, int pfnCallback){
        parms.put("strErr", "not implement yet");
        TQUnityContext.getInstance().CallNotify(TQSDKError.NotImplement, parms, pfnCallback);
    }

    /**
     * Exit needs no SDK work by default, so it answers Succeed with the map unchanged.
     */
    public void exit(HashMap<String, String> parms, int pfnCallback){
        TQUnityContext.getInstance().CallNotify(TQSDKError.Succeed,parms, pfnCallback);
    }

    public void switchLogin(HashMap<String, String> parms, int pfnCallback){
        parms.put("strErr", "not implement yet");
        TQUnityContext.getInstance().CallNotify(TQSDKError.NotImplement, parms, pfnCallback);
    }

    /**
     * URL-encodes with UTF-8. Java always supports UTF-8, so the catch branch and the null return
     * are not reached for that charset.
     */
    public static String EncodeString(String str){
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds a small JSON object and URL-encodes it: appid "a1" with token "t 2" gives
     * {"appid":"a1","token":"t 2"}, which is encoded as
     * %7B%22appid%22%3A%22a1%22%2C%22token%22%3A%22t+2%22%7D.
     */
    public String EncodeJsonLoginParm(String appid, String token){
        String jsonParm = null;
        // With appid null, only the token key is written; with token null, jsonParm stays null
        // whatever appid is.
        if(appid != null && token != null)
            jsonParm = String.format("{\"appid\":\"%s\",\"token\":\"%s\"}", appid, token);
        else if(token != null)
            jsonParm = String.format("{\"token\":\"%s\"}", token);
        return EncodeString(jsonParm);
    }


    /**
     * Copies each pay key into a PayParms field and returns null if any required key is absent, so
     * callers test the result for null rather than checking fields one by one.
     */
    public PayParms ParsePayParms(HashMap<String, String> parms){
        PayParms payParms = new PayParms();
        payParms.strAccount =  parms.get("strAccount");
        payParms.nProductID =  parms.get("nProductID");
        payParms.strOrderID =  parms.get("strOrderID");
        payParms.strUserParm =  parms.get("strUserParm");
        payParms.strProductName =  parms.get("strProductName");
        payParms.strProductDesc =  parms.get("strProductDesc");
        payParms.nBuyAmount =  parms.get("nBuyAmount");
        payParms.strCallbackUrl =  parms.get("strCallbackUrl");
        payParms.nPrice =  parms.get("nPrice");
        payParms.nServerID =  parms.get("nServerID");
        payParms.strServerName =  parms.get("strServerName");
        payParms.nRoleID =  parms.get("nRoleID");
        payParms.strRoleName =  parms.get("strRoleName");
        payParms.nRoleLevel =  parms.get("nRoleLevel");
        payParms.nVipLevel =  parms.get("nVipLevel");
        payParms.nMoneyNum =  parms.get("nMoneyNum");

        // Every field except strCallbackUrl is required. strCallbackUrl may stay null, and
        // strPaySign is never read from the map, so it is always null in the result.
        if(payParms.strAccount == null || payParms.strOrderID == null || payParms.strUserParm == null ||
                payParms.strProductName == null || payParms.strProductDesc == null || payParms.nBuyAmount == null ||
                payParms.nProductID == null || payParms.nPrice == null || payParms.nServerID == null ||
                payParms.strServerName == null || payParms.nRoleID == null || payParms.strRoleName == null ||
                payParms.nRoleLevel == null || payParms.nVipLevel == null || payParms.nMoneyNum == null)
            return null;

        // strPaySign 不在这里解析

        return payParms;
    }

    public void payProduct(HashMap<String, String> parms, int pfnCallback) {
        parms.put("strErr", "not implement yet");
        TQUnityContext.getInstance().CallNotify(TQSDKError.NotImplement, parms, pfnCallback);
    }

    public void reportRoleInfo(HashMap<String, String> parms, int pfnCallback) {
        parms.put("strErr", "not implement yet");
        TQUnityContext.getInstance().CallNotify(TQSDKError.NotImplement, parms, pfnCallback);
    }

    /**
     * Copies the role-report keys into a RoleExtraInfo, fills two time fields with defaults and
     * returns null when a required key is missing.
     */
    public RoleExtraInfo ParseRoleExtraInfo(HashMap<String, String> parms){
        RoleExtraInfo info = new RoleExtraInfo();

        info.strOper = parms.get("strOper");
        info.nServerID = parms.get("nServerID");
        info.strServerName = parms.get("strServerName");
        info.nRoleID = parms.get("nRoleID");
        info.strRoleName = parms.get("strRoleName");
        info.nRoleLevel = parms.get("nRoleLevel");
        info.nMoneyNum = parms.get("nMoneyNum");
        info.nMoneyTB = parms.get("nMoneyTB");
        info.nMoneyBind = parms.get("nMoneyBind");
        info.nRoleCTime = parms.get("nRoleCTime");
        info.nRoleLastEnterTime = parms.get("nRoleLastEnterTime");
        info.nRoleOnlineTime = parms.get("nRoleOnlineTime");
        info.nRoleLevelIMTime = parms.get("nRoleLevelIMTime");
        info.nProfID = parms.get("nProfID");
        info.strProfession = parms.get("strProfession");
        info.strSex = parms.get("strSex");
        info.nPower = parms.get("nPower");
        info.nVipLevel = parms.get("nVipLevel");
        info.nPartyID = parms.get("nPartyID");
        info.strPartyName = parms.get("strPartyName");

        // The two time fields become "0" when absent, so a report without creation or level-up
        // times still parses.
        if(info.nRoleCTime == null)
            info.nRoleCTime = "0";
        if(info.nRoleLevelIMTime == null)
            info.nRoleLevelIMTime = "0";

        // Only these eight keys are required. The rest, including nVipLevel, nPower, strSex and
        // the party keys, can be null in the returned object.
        if(info.strOper == null || info.nServerID == null || info.strServerName == null ||
                info.nRoleID == null || info.strRoleName == null || info.nRoleLevel == null ||
                info.nMoneyNum == null || info.nProfID == null)
            return null;

        return info;
    }

    public void showAccountCenter(HashMap<String, String> parms, int pfnCallback){
        parms.put("strErr", "not implement yet");
        TQUnityContext.getInstance().CallNotify(TQSDKError.NotImplement, parms, pfnCallback);
    }

    public void submitExtraData(HashMap<String, String> parms, int pfnCallback){
        parms.put("strErr", "not implement yet");
        TQUnityContext.getInstance().CallNotify(TQSDKError.NotImplement, parms, pfnCallback);
    }

    /**
     * Generic commands succeed by default with the map echoed back, so a command with no handler
     * still completes.
     */
    public void call(HashMap<String, String> parms, int pfnCallback){
        TQUnityContext.getInstance().CallNotify(TQSDKError.Succeed, parms, pfnCallback);
    }
    public void actRegist(HashMap<String, String> parms, int pfnCallback){
        parms.put("strErr", "not implement yet");
        TQUnityContext.getInstance().CallNotify(TQSDKError.NotImplement, parms, pfnCallback);
    }

    /**
     * Null means no channel name; subclasses return their own.
     */
    public String getSdkName(){ return null; }
}
