/*
 * Static settings; Sdkpk passes appId and googleServerClientId to PubuPay.init.
 */
package com.solvarex.sdk;

public class SdkConfig {
    public static String appId = "YOUR_APP_ID";
    public static String gameOP = "3098";
    public static String googleServerClientId = "YOUR_GOOGLE_SERVER_CLIENT_ID";
}
