/*
 * Base callback for HttpRequest: only onSuccess must be written, and failures are dropped unless
 * onFailure or onError is overridden.
 */
package com.nortavo.platform.listener;

import com.nortavo.platform.model.HttpEntity;
import com.nortavo.platform.model.WMError;

/**
 * Request callbacks, run on the main thread. Requests report errors through onError, which hands
 * them to onFailure unless the caller overrides it.
 */
public abstract class HttpListener {

	public abstract void onSuccess(HttpEntity entity);

	public void onFailure(WMError error) {
	}

	public void onError(WMError error) {
		onFailure(error);
	}
}
