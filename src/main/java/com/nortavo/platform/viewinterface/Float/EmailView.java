/*
 * A view that redraws its mail list when told to.
 */
package com.nortavo.platform.viewinterface.Float;

public interface EmailView {

	void refreshEmails();
}
