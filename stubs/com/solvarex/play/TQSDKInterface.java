package com.solvarex.play;

/**
 * Stand-in for the interface that the game host calls on its SDK plug-in.
 */
public interface TQSDKInterface {
    boolean initApp(TQApplication app);

    String getRealOP(String op, int nServerID);
}
