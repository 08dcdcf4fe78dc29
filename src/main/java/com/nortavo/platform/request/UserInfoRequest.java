/*
 * Turns a user-info reply into a WMUserInfo holding the balance and the supported channel string.
 */
package com.nortavo.platform.request;

import com.nortavo.platform.model.WMUserInfo;

import org.json.JSONObject;

/**
 * Puts a WMUserInfo in entity.data when the reply has data, then calls onSuccess.
 */
public final class UserInfoRequest extends ApiRequest {

	@Override
	protected final void parseResponse(JSONObject jsonResponse) {
		super.parseResponse(jsonResponse);
		// When data is absent or not an object, entity.data stays as the base parse left it, so
		// listeners cannot count on a WMUserInfo.
		if (entity.data instanceof JSONObject) {
			JSONObject data = (JSONObject) entity.data;
			WMUserInfo info = new WMUserInfo();
			// A missing balance reads as 0 and missing channels as an empty string.
			info.balance = data.optInt("balance");
			info.supportedChannels = data.optString("supportedChannels");
			entity.data = info;
		}
		if (listener != null) {
			listener.onSuccess(entity);
		}
	}
}
