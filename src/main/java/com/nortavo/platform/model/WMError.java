/*
 * Carries the display message of a failed request; HttpRequest builds one from the caught
 * exception.
 */
package com.nortavo.platform.model;

public final class WMError {
	public String message;

	public WMError(String message) {
		this.message = message;
	}

	public static WMError getRequestParseError() {
		return new WMError("服务器返回数据解析失败");
	}

	@Override
	public String toString() {
		return "WMError: " + message;
	}
}
