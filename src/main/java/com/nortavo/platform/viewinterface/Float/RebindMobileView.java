/*
 * Phone-rebinding page: MobileView's states and countdown, plus a callback when rebinding
 * succeeds.
 */
package com.nortavo.platform.viewinterface.Float;

public interface RebindMobileView extends MobileView {

	void onRebindSuccess();
}
