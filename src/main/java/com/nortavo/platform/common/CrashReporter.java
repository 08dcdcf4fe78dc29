/*
 * Logs a throwable with its stack trace at error level; nothing is sent off the device.
 */
package com.nortavo.platform.common;

import android.util.Log;

public final class CrashReporter {

	public static void report(Throwable throwable) {
		Log.e("WMPlatform", "crash", throwable);
	}
}
