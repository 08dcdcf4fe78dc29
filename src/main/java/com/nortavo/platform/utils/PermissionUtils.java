/*
 * Turns runtime permission results into calls on one static listener. requestPermissions remembers
 * each permission array under its request code, and the activity's result callback must be
 * forwarded to onRequestPermissionsResult. That method reports granted, rationale or denied for a
 * known code, and only the first result and the first permission decide.
 */
package com.nortavo.platform.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

public final class PermissionUtils {

	public interface PermissionsListener {
		void onGranted(int requestCode);
		void onDenied(int requestCode);
		void onShowRationale();
	}

	/**
	 * Entries stay after their result, and reusing a code replaces the earlier array; unknown
	 * codes are ignored.
	 */
	private static Map<Integer, String[]> pendingPermissions = new HashMap<>();
	private static PermissionsListener listener;

	public static boolean hasPermission(Activity context, String permission) {
		int flag = ActivityCompat.checkSelfPermission(context,permission);
		if (flag == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		return false;
	}

	public static void requestPermissions(Activity context, String[] permissions, int requestCode) {
		pendingPermissions.put(requestCode, permissions);
		ActivityCompat.requestPermissions(context, permissions, requestCode);
	}

	public static void onRequestPermissionsResult(int requestCode, int[] grantResults, Activity activity) {
		for (Integer it : pendingPermissions.keySet()) {
			if (requestCode == it.intValue()) {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//表示权限被允许
					if (listener != null) {
						listener.onGranted(it.intValue());
					}
				} else {//权限被拒绝了
					// False, as after the user chose not to be asked again, leads to onDenied;
					// onShowRationale gets no request code.
					if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
							pendingPermissions.get(it)[0])) {// 弹解释页面
						if (listener != null) {
							listener.onShowRationale();
						}

					} else {
						if (listener != null) {
							listener.onDenied(it.intValue());
						}
					}
				}
			}
		}
	}

	public static void setPermissionsListener(PermissionsListener permissionsListener) {
		listener = permissionsListener;
	}
}
