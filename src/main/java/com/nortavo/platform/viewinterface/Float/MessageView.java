/*
 * A view told to redraw its item rows and its user information.
 */
package com.nortavo.platform.viewinterface.Float;

public interface MessageView {

	void refreshItems();

	void refreshUserInfo();
}
