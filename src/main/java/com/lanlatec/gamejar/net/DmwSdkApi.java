package com.lanlatec.gamejar.net;

public class DmwSdkApi {
	private static String BASE = "https://www.gamesdk.example";

	/**
	 * The getters read BASE at call time, so call this before building any URL.
	 */
	public static void setBase(boolean isTest) {
		if (isTest) {
			BASE = "https://www.gamesdk.example";
		} else {
			BASE = "https://www.gamesdk.example";
		}
	}

	public static String getGetLastedSdkVersion() {
		return BASE + "/Api/getLastedSdkVersion";
	}

	public static String RESPONSE_SUCCESS = "1000";
}
