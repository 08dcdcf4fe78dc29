/*
 * Builds every endpoint once when the class loads, so the platform.base.url property must be set
 * before Constants is first used; later changes have no effect.
 */
package com.nortavo.platform.common;

/**
 * Server URLs. All stand on BASE_URL, which the system property platform.base.url replaces.
 * Those that get an id, app id, method or suffix appended end with a slash.
 */
public final class Constants {

	/**
	 * A base ending in a slash would give a double slash in every path, since each path adds its
	 * own leading one.
	 */
	public static final String BASE_URL = System.getProperty("platform.base.url",
			"http://www.platform.example");

	public static final String BIND_STATUS_URL = BASE_URL + "/api/mobile/status";
	public static final String SEND_CODE_URL = BASE_URL + "/api/mobile/code";
	public static final String BIND_MOBILE_URL = BASE_URL + "/api/mobile/bind";
	public static final String REBIND_MOBILE_URL = BASE_URL + "/api/mobile/rebind";
	public static final String CONFIRM_REBIND_URL = BASE_URL + "/api/mobile/confirm";
	public static final String EMAIL_LIST_URL = BASE_URL + "/api/email/list";
	public static final String READ_EMAIL_URL = BASE_URL + "/api/email/read/";
	public static final String DELETE_EMAIL_URL = BASE_URL + "/api/email/delete/";
	public static final String GIFT_LIST_URL = BASE_URL + "/api/gift/list/";
	public static final String GIFT_STATUS_URL = BASE_URL + "/api/gift/status/";
	public static final String ITEMS_URL = BASE_URL + "/api/float/items";
	public static final String USER_INFO_URL = BASE_URL + "/api/user/info";
	public static final String READ_NEWS_URL = BASE_URL + "/api/news/read";
	public static final String CHECK_URL = BASE_URL + "/api/float/check/";
	public static final String STATISTICS_URL = BASE_URL + "/statistics/";
	public static final String STATISTICS_URL_ALT = BASE_URL + "/statistics/alt/";
}
