// Stand-in for the channel SDK (a sign-in and billing service, not rebuilt here): its lifecycle
// entry points only log each call.
package ane.com.nativelib;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public final class QuickSdk {

	private static final String TAG = "QuickSdk";

	public static void onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public static void onRestart(Activity activity) {
		Log.i(TAG, "onRestart");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}
}
