/*
 * Read from AppConfig.userInfo by the main screen; toString gives, for example, balance=100,
 * channels=alipay,weixin.
 */
package com.nortavo.platform.model;

/**
 * The logged-in user's account: the platform balance shown on the float main screen, and the pay
 * channels as comma-separated codes.
 */
public final class WMUserInfo {
	public int balance;
	public String supportedChannels;

	public String getSupportedChannels() {
		return supportedChannels;
	}

	@Override
	public String toString() {
		return "balance=" + balance + ", channels=" + supportedChannels;
	}
}
