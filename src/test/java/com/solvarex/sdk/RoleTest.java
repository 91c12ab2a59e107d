/*
 * Checks that role reports made after login reach the server with the uid and the mapped fields.
 * It also checks that a report missing a parm, or one made while logged out, leaves the server
 * with no role.
 */
package com.solvarex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvarex.play.TQSDKError;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;

public class RoleTest extends HostHarness {

    @Test
    public void rolesReachTheServer() throws Exception {
        String uid = initAndLogin();
        sdk.reportRoleInfo(role(SdkBase.ROLE_REPORT_ENTER, "1"), 2);
        // Both reports are queued before one settle, and the level-up is the second one sent.
        sdk.reportRoleInfo(role(SdkBase.ROLE_REPORT_LEVEL_UP, "2"), 3);
        settle();
        assertEquals(2, server.roles.size());
        // Index 1 is the level-up, because serial HttpTask requests arrive in the order they were
        // sent.
        JSONObject levelUp = server.roles.get(1);
        assertEquals(uid, levelUp.getString("uid"));
        assertEquals("2", levelUp.getString("roleLevel"));
        assertEquals("勇者", levelUp.getString("roleName"));
        assertEquals("7", levelUp.getString("serverId"));
        assertTrue(logs().contains("~~~ROLE_REPORT_LEVEL_UP~onSubmitSuccess~~~"));
    }

    @Test
    public void missingParmOrNoLoginSendsNothing() throws Exception {
        sdk.onCreate(null);
        settle();
        HashMap<String, String> parms = role(SdkBase.ROLE_REPORT_ENTER, "1");
        // Without nProfID the adapter answers ErrorParm at once, and no request is sent.
        parms.remove("nProfID");
        sdk.reportRoleInfo(parms, 2);
        assertEquals(TQSDKError.ErrorParm, host.notifies.get(0).code);

        sdk.reportRoleInfo(role(SdkBase.ROLE_REPORT_CREATE, "1"), 3);
        settle();
        // The create report while logged out fails with "未登录", and the server stores no role.
        assertTrue(logs().contains("~~~ROLE_REPORT_CREATE~onSubmitFail~~~未登录"));
        assertTrue(server.roles.isEmpty());
    }
}
