/*
 * Parses one JSON item into a WMEmail for ListRequest; a missing id, title or content makes getInt
 * or getString throw JSONException.
 */
package com.nortavo.platform.request;

import com.nortavo.platform.model.WMEmail;

import org.json.JSONException;
import org.json.JSONObject;

public final class EmailListRequest extends ListRequest<WMEmail> {

	@Override
	protected WMEmail parseItem(JSONObject json) throws JSONException {
		WMEmail email = new WMEmail();
		email.id = json.getInt("id");
		email.title = json.getString("title");
		email.content = json.getString("content");
		return email;
	}
}
