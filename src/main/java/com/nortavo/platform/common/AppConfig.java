/*
 * A lazily created singleton of public mutable fields, shared by the game's setup code and the
 * float screens.
 */
package com.nortavo.platform.common;

import com.nortavo.platform.api.WMPlatform;
import com.nortavo.platform.model.WMUser;
import com.nortavo.platform.model.WMUserInfo;

/**
 * Process-wide SDK state. The game sets appId, direction, loginUser and session after its login;
 * the float screens read them and store the loaded userInfo here.
 */
public final class AppConfig {

	private static AppConfig instance;

	public String appId;
	public WMPlatform.WMPlatformDirection direction;
	public WMUser loginUser;
	public WMUser session;
	public WMUserInfo userInfo;
	public boolean showHint;
	/**
	 * Starts empty rather than null.
	 */
	public String urlSuffix = "";

	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}
}
