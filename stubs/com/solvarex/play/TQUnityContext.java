package com.solvarex.play;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the game host's activity (its Unity player). The running one is getInstance();
 * CallNotify and EvtNotify log and keep what they get, so the example prints it and tests read it.
 */
public class TQUnityContext extends Activity {
    private static TQUnityContext instance;

    /** What the host got from the plug-in, in order. */
    public final ArrayList<Notify> notifies = new ArrayList<>();

    public static class Notify {
        public final int code;
        public final HashMap<String, String> parms;
        public final int callback;
        public final String event;

        Notify(int code, HashMap<String, String> parms, int callback, String event) {
            this.code = code;
            this.parms = parms == null ? null : new HashMap<>(parms);
            this.callback = callback;
            this.event = event;
        }

        @Override
        public String toString() {
            return event != null ? "EvtNotify(" + event + ")" : "CallNotify(" + code + ", " + parms + ", " + callback + ")";
        }
    }

    public static TQUnityContext getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    public TQApplication getTQApplication() {
        return (TQApplication) getApplication();
    }

    public void CallNotify(int code, HashMap<String, String> parms, int pfnCallback) {
        keep(new Notify(code, parms, pfnCallback, null));
    }

    public void EvtNotify(String event) {
        keep(new Notify(0, null, 0, event));
    }

    private void keep(Notify notify) {
        Log.i("TQUnityContext", notify.toString());
        notifies.add(notify);
    }
}
