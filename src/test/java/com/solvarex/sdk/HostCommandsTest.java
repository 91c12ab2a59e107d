/*
 * Checks that exit, call and switchLogin each answer the host straight away and in order, with
 * Succeed, the same parms and the callback id they were given. It also pins two helper outputs to
 * fixed expected strings.
 */
package com.solvarex.sdk;

import static org.junit.Assert.assertEquals;

import com.solvarex.play.TQSDKError;
import com.solvarex.play.TQUnityContext;

import org.junit.Test;

import java.util.HashMap;

public class HostCommandsTest extends HostHarness {

    @Test
    public void commandsAnswerTheHost() {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("strCmd", "x");
        sdk.exit(parms, 3);
        sdk.call(parms, 4);
        sdk.switchLogin(parms, 5);

        assertEquals(3, host.notifies.size());
        // Ids 3, 4 and 5 were passed in that order, so the notifies must come back in the same
        // order.
        int callback = 3;
        for (TQUnityContext.Notify notify : host.notifies) {
            assertEquals(TQSDKError.Succeed, notify.code);
            assertEquals(parms, notify.parms);
            assertEquals(callback++, notify.callback);
        }
        assertEquals("0|3098|7", sdk.getRealOP(SdkConfig.gameOP, 7));
        assertEquals("%7B%22appid%22%3A%22a%22%2C%22token%22%3A%22t%22%7D", sdk.EncodeJsonLoginParm("a", "t"));
    }
}
