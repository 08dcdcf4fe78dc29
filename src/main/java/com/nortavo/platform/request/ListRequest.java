/*
 * Gives list replies one shared parse. The base class fills entity, each entry of data.list goes
 * through the subclass's parseItem, and the listener gets onSuccess with the resulting list.
 */
package com.nortavo.platform.request;

import com.nortavo.platform.model.WMError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the reply's data.list into a mutable list in entity.data, empty when data is [], then
 * calls onSuccess as PlainRequest does.
 */
abstract class ListRequest<T> extends ApiRequest {

	@Override
	protected final void parseResponse(JSONObject jsonResponse) {
		super.parseResponse(jsonResponse);
		List<T> list = new ArrayList<T>();
		if (entity.data instanceof JSONObject) {
			try {
				// getJSONArray and getJSONObject throw when data has no list key or an entry is
				// not an object; the catch reports a parse error and then still reaches onSuccess
				// below.
				JSONArray array = ((JSONObject) entity.data).getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					list.add(parseItem(array.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (listener != null) {
					listener.onError(WMError.getRequestParseError());
				}
			}
		}
		// Replaces entity.data in every case, so listeners get a List rather than the raw JSON,
		// even for a refused or non-object reply.
		entity.data = list;
		if (listener != null) {
			listener.onSuccess(entity);
		}
	}

	protected abstract T parseItem(JSONObject json) throws JSONException;
}
