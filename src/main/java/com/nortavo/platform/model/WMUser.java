/*
 * A logged-in user; CommonUtil sends its userId as uid and its token as token.
 */
package com.nortavo.platform.model;

public final class WMUser {
	public String userId;
	public String userName;
	public String tokenTime;
	public String client;
	public String token;

	public String getUserName() {
		return userName;
	}
}
