/*
 * Maps one list entry to a WMItem for ListRequest. A missing id or name throws JSONException,
 * which ListRequest reports as a parse error. An absent iconUrl, width or height becomes empty or
 * 0.
 */
package com.nortavo.platform.request;

import com.nortavo.platform.model.WMItem;

import org.json.JSONException;
import org.json.JSONObject;

public final class ItemListRequest extends ListRequest<WMItem> {

	@Override
	protected WMItem parseItem(JSONObject json) throws JSONException {
		WMItem item = new WMItem();
		item.setId(json.getInt("id"));
		item.setName(json.getString("name"));
		item.setIconUrl(json.optString("iconUrl"));
		item.setWidth(json.optInt("width"));
		item.setHeight(json.optInt("height"));
		return item;
	}
}
