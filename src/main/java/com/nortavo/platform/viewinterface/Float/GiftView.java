/*
 * Gift page callbacks: redraw the gift list and show a claimed gift's code.
 */
package com.nortavo.platform.viewinterface.Float;

public interface GiftView extends LoadingView {

	void refreshGifts();

	void onGiftCompleted(String code);
}
