/*
 * Small helpers: the common request parameters taken from AppConfig, string checks, and dp to
 * pixel conversion.
 */
package com.nortavo.platform.common;

import android.content.Context;

import com.nortavo.platform.model.WMUser;

import java.util.HashMap;

public final class CommonUtil {

	/**
	 * A new map on each call, so callers may add their own keys: the app id, and the uid and
	 * token of the logged-in user when there is one.
	 */
	public static HashMap<String, String> getCommonParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		AppConfig config = AppConfig.getInstance();
		// appid goes in even when null; HttpRequest's encode skips null values, so it is then left
		// out of the query.
		params.put("appid", config.appId);
		WMUser user = config.loginUser;
		if (user != null) {
			params.put("uid", user.userId);
			params.put("token", user.token);
		}
		return params;
	}

	/**
	 * Whitespace-only text counts as empty; for example, three spaces is empty.
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	/**
	 * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 gives 4.5, plus 0.5
		// is 5.0, so 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
