/*
 * Tests the permission helper with Robolectric. It covers the check before and after camera is
 * granted at application level, the request sent to the activity, and how result arrays become
 * listener calls.
 */
package com.nortavo.platform.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

	@Test
	public void checksRequestsAndSortsTheResult() {
		final String camera = Manifest.permission.CAMERA;
		Activity activity = Robolectric.setupActivity(Activity.class);
		assertFalse(PermissionUtils.hasPermission(activity, camera));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
		assertTrue(PermissionUtils.hasPermission(activity, camera));

		final List<String> results = new ArrayList<String>();
		PermissionUtils.setPermissionsListener(new PermissionUtils.PermissionsListener() {
			public void onGranted(int requestCode) {
				results.add("granted " + requestCode);
			}

			public void onDenied(int requestCode) {
				results.add("denied " + requestCode);
			}

			public void onShowRationale() {
				results.add("rationale");
			}
		});
		// The permission array and request code 7 reach the activity unchanged.
		PermissionUtils.requestPermissions(activity, new String[] {camera}, 7);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[] {camera}, request.requestedPermissions);
		int code = request.requestCode;
		assertEquals(7, code);
		// A granted result calls onGranted with the code.
		PermissionUtils.onRequestPermissionsResult(code, new int[] {PackageManager.PERMISSION_GRANTED}, activity);
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(camera, true);
		// A denial while a rationale should be shown calls only onShowRationale.
		PermissionUtils.onRequestPermissionsResult(code, new int[] {PackageManager.PERMISSION_DENIED}, activity);
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(camera, false);
		// An empty results array counts as a denial; with no rationale it calls onDenied.
		PermissionUtils.onRequestPermissionsResult(code, new int[0], activity);
		// A result for another request code calls nothing, as the final list shows.
		PermissionUtils.onRequestPermissionsResult(code + 1, new int[] {PackageManager.PERMISSION_GRANTED}, activity);
		assertEquals("[granted " + code + ", rationale, denied " + code + "]", results.toString());
	}
}
