/*
 * Extended by the bind and rebind phone views, which each add their own outcome callback.
 */
package com.nortavo.platform.viewinterface.Float;

/**
 * The phone pages: a named state of the page, and the get-code countdown.
 */
public interface MobileView extends LoadingView {

	void showState(String state);

	void startCountdown();
}
