/*
 * Phone-binding page callbacks: MobileView's states and countdown, plus a status-load error.
 */
package com.nortavo.platform.viewinterface.Float;

public interface BindMobileView extends MobileView {

	void onStatusError();
}
