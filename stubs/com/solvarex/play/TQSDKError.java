package com.solvarex.play;

/**
 * Stand-in for the game host's result codes that the adapter hands to CallNotify.
 */
public class TQSDKError {
    public static final int Succeed = 0;
    public static final int ErrorParm = 1;
    public static final int NotImplement = 2;
}
