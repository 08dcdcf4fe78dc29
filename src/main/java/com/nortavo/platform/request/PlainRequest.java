/*
 * Hands the base-parsed entity to the listener's onSuccess whatever its success flag, even after a
 * parse error.
 */
package com.nortavo.platform.request;

import org.json.JSONObject;

/**
 * Handle api request
 */
public final class PlainRequest extends ApiRequest {


	@Override
	protected final void parseResponse(JSONObject jsonResponse) {
		super.parseResponse(jsonResponse);
		if (listener != null) {
			listener.onSuccess(entity);
		}
	}

}
