/*
 * Declares the pay channel names as an enum and nothing else.
 */
package com.nortavo.platform.pay.center;

public final class PayCenterInitializer {

	public enum PayChannel {
		weixin, sftweixin, weixinwap, alipay, unionpay
	}
}
