/*
 * Gives each test a fresh server for the configured app id, a Robolectric host activity and a new
 * adapter, and undoes shared static state afterwards. Requests run as HttpTask work and deliver
 * their results on the main looper, so tests call settle() after anything that sends a request.
 * role and pay build the string maps the adapter parses.
 */
package com.solvarex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.billingclient.api.BillingClient;
import com.lanlatec.gamejar.PubuPay;
import com.solvarex.play.TQUnityContext;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import sdkserver.SdkServer;

/** The host's part for the tests: the SDK server stand-in, the host's activity and the adapter. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostHarness {
    protected SdkServer server;
    protected TQUnityContext host;
    protected Sdkpk sdk;

    @Before
    public void startHost() throws Exception {
        server = new SdkServer(SdkConfig.appId);
        // The adapter reads this property for its server base. InitTest changes it before onCreate
        // to reach another server.
        System.setProperty("gamesdk.base", server.base());
        host = Robolectric.buildActivity(TQUnityContext.class).setup().get();
        sdk = new Sdkpk();
        sdk.initApp(host.getTQApplication());
    }

    @After
    public void stopHost() {
        // Clears the static login so the next test starts logged out, and sends no logout notify.
        PubuPay.logOutNoCallback();
        // A static switch: without this reset, a test that turned purchases on would carry that
        // into the next test.
        BillingClient.setPays(false);
        server.stop();
    }

    /** Waits for the HttpTask requests sent so far, then runs what they post to the main thread. */
    static void settle() throws InterruptedException {
        // A task queued on the serial executor runs only after every task queued before it, so its
        // count-down means the earlier requests' background work is done. Idling the main looper
        // then delivers their results. await returns after at most 10 seconds either way.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the SDK's login dialog as a player would and presses the button. */
    static void typeLogin(String account, String password, int button) {
        // Runs pending main-thread work first, so the dialog opened by sdk.login exists and is the
        // latest one.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Child 0 is the account field and child 1 the password, the order in which
        // InnerController.login adds them.
        ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText(account);
        ((EditText) fields.getChildAt(1)).setText(password);
        dialog.getButton(button).performClick();
        // Runs what the click handlers posted. A positive click with both fields filled sends a
        // request, so callers still need settle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Init through the adapter, then a login with a new account; returns the account's uid. */
    String initAndLogin() throws InterruptedException {
        sdk.onCreate(null);
        settle();
        // Returns the uid the server assigns, so tests compare notifies against it.
        String uid = server.addAccount("player1", "secret");
        sdk.login(new HashMap<>(), 1);
        typeLogin("player1", "secret", AlertDialog.BUTTON_POSITIVE);
        settle();
        return uid;
    }

    /** The parms of a role report that ParseRoleExtraInfo takes. */
    static HashMap<String, String> role(String oper, String level) {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("strOper", oper);
        parms.put("nServerID", "7");
        parms.put("strServerName", "一区");
        parms.put("nRoleID", "42");
        parms.put("strRoleName", "勇者");
        parms.put("nRoleLevel", level);
        parms.put("nMoneyNum", "0");
        parms.put("nProfID", "1");
        parms.put("nVipLevel", "0");
        return parms;
    }

    /** The parms of a purchase that ParsePayParms takes. */
    static HashMap<String, String> pay(String productId, String orderId) {
        // Starts from a role map because a purchase carries the role fields too.
        HashMap<String, String> parms = role(SdkBase.ROLE_REPORT_ENTER, "1");
        parms.put("strAccount", "player1");
        parms.put("nProductID", productId);
        parms.put("strOrderID", orderId);
        parms.put("strUserParm", "");
        parms.put("strProductName", "宝石");
        parms.put("strProductDesc", "宝石");
        parms.put("nBuyAmount", "1");
        parms.put("nPrice", "0.99");
        return parms;
    }

    /** What the adapter logged. */
    static List<String> logs() {
        List<String> messages = new ArrayList<>();
        // The adapter logs under TQSDK, not under LogUtil's "gamejar".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TQSDK")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
