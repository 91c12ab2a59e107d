/*
 * Builds the API URLs from a mutable static base. The getters concatenate at call time, so a
 * setBase call changes every URL built after it.
 */
package com.lanlatec.gamejar.net;

public class DmwSdkApi {
	private static String BASE = "https://www.gamesdk.example";

	public static void setBase(boolean isTest) {
		if (isTest) {
			// The test base comes from the system property gamesdk.base, with the default used
			// when that property is unset.
			BASE = System.getProperty("gamesdk.base", "https://www.gamesdk.example");
		} else {
			BASE = "https://www.gamesdk.example";
		}
	}

	public static String getGetLastedSdkVersion() {
		return BASE + "/Api/getLastedSdkVersion";
	}

	public static String getLogin() {
		return BASE + "/Api/login";
	}

	public static String getSubmitRoleData() {
		return BASE + "/Api/submitRoleData";
	}

	public static String getSelfPay() {
		return BASE + "/Api/selfPay";
	}

	/**
	 * The code "1000" marks success. It is public and not final.
	 */
	public static String RESPONSE_SUCCESS = "1000";
}
