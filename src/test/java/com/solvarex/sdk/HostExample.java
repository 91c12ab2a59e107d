/*
 * Runs the whole host flow once against a local server and prints everything received. It does not
 * check each step; it fails only if the host got no notify at all.
 */
package com.solvarex.sdk;

import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;

import com.solvarex.play.TQUnityContext;

import org.junit.Test;

import java.util.HashMap;

/**
 * The host's part, as a game's Unity player does it, for the README's start command: it starts the
 * adapter in the host stand-in against the SDK server stand-in, then logs in (typing an account into
 * the login dialog), reports a role, pays, logs out and exits, and prints what the host received.
 */
public class HostExample extends HostHarness {

    @Test
    public void run() throws Exception {
        server.addAccount("player1", "secret");
        sdk.onCreate(null);
        // settle follows each step that sends a request, so its reply lands before the next step
        // starts.
        settle();

        sdk.login(new HashMap<>(), 1);
        typeLogin("player1", "secret", AlertDialog.BUTTON_POSITIVE);
        settle();

        sdk.reportRoleInfo(role(SdkBase.ROLE_REPORT_ENTER, "1"), 2);
        settle();

        sdk.payProduct(pay("gem_60", "order-1"), 3);

        sdk.logout(new HashMap<>(), 4);
        sdk.exit(new HashMap<>(), 5);
        sdk.onDestroy();

        // server.roles holds the role reports the server stored.
        System.out.println("SDK server got role: " + server.roles);
        System.out.println("The host received:");
        for (TQUnityContext.Notify notify : host.notifies) {
            System.out.println("  " + notify);
        }
        for (String line : logs()) {
            System.out.println("  adapter: " + line);
        }
        assertFalse(host.notifies.isEmpty());
    }
}
