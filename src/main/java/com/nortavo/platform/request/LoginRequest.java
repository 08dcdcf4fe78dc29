/*
 * Builds the logged-in user from the data object of a successful login response after the base
 * parse, and reports through onSuccess in both branches, with entity.success telling them apart.
 */
package com.nortavo.platform.request;

import com.nortavo.platform.model.WMUser;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends ApiRequest {

	@Override
	protected final void parseResponse(JSONObject jsonResponse) {
		super.parseResponse(jsonResponse);
		if (entity.success) {
			try {
				if (!jsonResponse.isNull("data") && !"[]".equals(jsonResponse.getString("data"))) {
					JSONObject data=jsonResponse.getJSONObject("data");
					WMUser user = new WMUser();
					user.userId = data.getString("uid");
					user.userName = data.getString("username");
					user.tokenTime = data.getString("tokenTime");
					user.client = data.getString("client");
					user.token = data.getString("token");
					entity.user = user;
				}
			} catch (JSONException e) {
				// A missing user field is only printed; entity.user stays unset and onSuccess
				// still follows.
				e.printStackTrace();
			}
			if (listener != null) {
				listener.onSuccess(entity);
			}
			
		} else {
			if (listener != null) {
				listener.onSuccess(entity);
			}
		}
	}

}
