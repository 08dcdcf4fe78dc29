/*
 * One-method callback for a dialog's confirm action, with no cancel.
 */
package com.nortavo.platform.listener;

public interface DialogListener {

	void onConfirm();
}
