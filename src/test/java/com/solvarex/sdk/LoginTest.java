/*
 * Drives the login dialog as a player would. A good login notifies the host once, with the
 * server's uid and vtoken. Cancel, an empty password and a wrong password notify with codes -1, -2
 * and the server's 1002, and leave no one logged in. logout notifies the host twice, while
 * logOutNoCallback notifies nothing.
 */
package com.solvarex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.lanlatec.gamejar.PubuPay;
import com.solvarex.play.TQUnityContext;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class LoginTest extends HostHarness {

    @Test
    public void loginReachesTheHostWithTheUid() throws Exception {
        String uid = initAndLogin();
        // The login must be the only notify so far.
        assertEquals(1, host.notifies.size());
        assertEquals(0, host.notifies.get(0).code);
        assertEquals(uid, host.notifies.get(0).parms.get("strLoginUID"));
        // The token must be the vtoken the server issued for that uid.
        assertEquals(server.vtokens.get(uid), host.notifies.get(0).parms.get("strLoginToken"));
        assertTrue(PubuPay.isLogined());
    }

    @Test
    public void cancelEmptyFieldAndWrongPasswordDoNotLogIn() throws Exception {
        sdk.onCreate(null);
        settle();
        server.addAccount("player1", "secret");
        sdk.login(new HashMap<>(), 1);
        // Cancel sends no request, so its log line is there without a settle.
        typeLogin("player1", "secret", AlertDialog.BUTTON_NEGATIVE);
        assertTrue(logs().contains("~~~onLoginCancel ErrorInfo20pk code=-1,desc=取消登录"));

        // answered at once, with the SDK's own code: no request was sent
        sdk.login(new HashMap<>(), 1);
        typeLogin("player1", "", AlertDialog.BUTTON_POSITIVE);
        assertTrue(logs().contains("~~~onLoginFailed ErrorInfo20pk code=-2,desc=账号和密码不能为空"));

        sdk.login(new HashMap<>(), 1);
        typeLogin("player1", "wrong", AlertDialog.BUTTON_POSITIVE);
        settle();
        // The server's own code and message come through error() unchanged.
        assertTrue(logs().contains("~~~onLoginFailed ErrorInfo20pk code=1002,desc=账号或密码错误"));
        // Each of the three attempts notified the host exactly once, in order.
        assertEquals(List.of(-1, -2, 1002), host.notifies.stream().map(notify -> notify.code).collect(Collectors.toList()));
        assertFalse(PubuPay.isLogined());
    }

    @Test
    public void logoutTellsTheHostAndNoCallbackFormTellsNothing() throws Exception {
        initAndLogin();
        host.notifies.clear();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("strAccount", "player1");
        sdk.logout(parms, 9);
        // The first notify is the logout event; the second answers the logout command with its
        // parms and callback id 9.
        assertEquals("onLogout", host.notifies.get(0).event);
        TQUnityContext.Notify logout = host.notifies.get(1);
        assertEquals(0, logout.code);
        assertEquals(parms, logout.parms);
        assertEquals(9, logout.callback);
        assertFalse(PubuPay.isLogined());

        sdk.login(new HashMap<>(), 1);
        typeLogin("player1", "secret", AlertDialog.BUTTON_POSITIVE);
        settle();
        host.notifies.clear();
        // After a fresh login, the silent form must leave host.notifies empty.
        PubuPay.logOutNoCallback();
        assertFalse(PubuPay.isLogined());
        assertTrue(host.notifies.isEmpty());
    }
}
