/*
 * Logs under one fixed tag; error and info just call e and i.
 */
package com.nortavo.platform.common;

import android.util.Log;

public final class Logger {

	private static final String TAG = "WMPlatform";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void error(String msg) {
		e(msg);
	}

	public static void info(String msg) {
		i(msg);
	}
}
