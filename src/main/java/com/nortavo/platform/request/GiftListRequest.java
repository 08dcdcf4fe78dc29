/*
 * Parses one JSON item into a WMGift for ListRequest; a missing id or name throws JSONException.
 */
package com.nortavo.platform.request;

import com.nortavo.platform.model.WMGift;

import org.json.JSONException;
import org.json.JSONObject;

public final class GiftListRequest extends ListRequest<WMGift> {

	@Override
	protected WMGift parseItem(JSONObject json) throws JSONException {
		WMGift gift = new WMGift();
		gift.id = json.getInt("id");
		gift.name = json.getString("name");
		return gift;
	}
}
