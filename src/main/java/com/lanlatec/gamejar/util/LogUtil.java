/*
 * Writes info-level logs under the tag "gamejar" unless a tag is given.
 */
package com.lanlatec.gamejar.util;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "gamejar";

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
