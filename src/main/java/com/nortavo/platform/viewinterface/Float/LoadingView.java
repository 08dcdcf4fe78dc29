/*
 * Extended by GiftView and MobileView, so those pages share one message and loading contract.
 */
package com.nortavo.platform.viewinterface.Float;

/**
 * What the float pages share: a message, and a loading indicator with its text.
 */
public interface LoadingView {

	void showMessage(String msg);

	void showLoading(String msg);

	void hideLoading();
}
