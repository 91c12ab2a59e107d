/*
 * Covers init through the adapter and through PubuPay directly. A known app succeeds and starts
 * billing. An unknown app fails, and the server's message is toasted only when the toast flag is
 * set. An HTTP error status and a refused connection each make init fail.
 */
package com.solvarex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanlatec.gamejar.PubuPay;
import com.lanlatec.gamejar.infterf.OnInitCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

public class InitTest extends HostHarness {
    /**
     * Records the callbacks in the order they arrive, so the checks see both which one fired and
     * how often.
     */
    private final List<String> got = new ArrayList<>();
    private final OnInitCallback callback = new OnInitCallback() {
        @Override
        public void onInitSuccess() {
            got.add("success");
        }

        @Override
        public void onInitFail() {
            got.add("fail");
        }
    };

    @Test
    public void servedAppInitsAndStartsBilling() throws Exception {
        sdk.onCreate(null);
        // Both this init's request and the adapter's are queued, and the one settle waits for
        // both.
        PubuPay.init(host, true, SdkConfig.appId, "sign", callback);
        settle();
        assertTrue(logs().contains("~~~~~onInitSuccess~~~~~~"));
        assertTrue(logs().contains("~~~~~onBillingClientSetupFinished~~~~~~"));
        assertEquals(List.of("success"), got);
    }

    @Test
    public void otherAppFailsAndToastsOnlyWhenAsked() throws Exception {
        server.stop();
        // The configured app id is unknown to a server built for another app.
        server = new SdkServer("other-app");
        System.setProperty("gamesdk.base", server.base());
        sdk.onCreate(null);
        settle();
        assertTrue(logs().contains("~~~~~onInitFail~~~~~~"));
        // The adapter's init shows no toast for this failure.
        assertEquals(0, ShadowToast.shownToastCount());

        // The overload with the toast flag true makes error() toast the server's msg, "应用不存在".
        PubuPay.init(host, true, SdkConfig.appId, "sign", true, callback);
        settle();
        assertEquals(List.of("fail"), got);
        assertEquals("应用不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void httpErrorsToastAndFail() throws Exception {
        // An unknown path makes the server answer with a non-200 status, which reaches the
        // callback as null.
        System.setProperty("gamesdk.base", server.base() + "/missing");
        sdk.onCreate(null);
        settle();
        assertEquals(1, ShadowToast.shownToastCount());

        int closedPort;
        // Binding port 0 and closing the socket yields a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("gamesdk.base", "http://127.0.0.1:" + closedPort);
        sdk.onCreate(null);
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        // Both failed inits are logged, one from each part of the test.
        assertEquals(2, logs().stream().filter("~~~~~onInitFail~~~~~~"::equals).count());
    }
}
