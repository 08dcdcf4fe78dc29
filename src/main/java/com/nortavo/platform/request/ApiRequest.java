/*
 * Reads the common response envelope into the shared entity: errno sets the error code and the
 * success flag (zero means success), the message comes from errmsg or else error, and a non-empty
 * data object is kept. On a JSON error the listener's onError gets a parse error.
 */
package com.nortavo.platform.request;

import com.nortavo.platform.model.HttpEntity;
import com.nortavo.platform.model.WMError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle api request
 */
public class ApiRequest extends HttpRequest {

	protected HttpEntity entity = new HttpEntity();
	
	@Override
	protected void parseResponse(JSONObject jsonResponse) {
		try {
			
			int code = jsonResponse.getInt("errno");
			entity.errorCode = ""+code;
			if (jsonResponse.has("errmsg")) {
				entity.message = jsonResponse.getString("errmsg");
			}else {
				entity.message = jsonResponse.getString("error");
			}
			entity.success = ( code ==0);

			entity.rawResponse = jsonResponse;
			// An empty array in data counts as no data, so entity.data is left unset.
			if (!jsonResponse.isNull("data") && !"[]".equals(jsonResponse.getString("data"))) {
				entity.data = jsonResponse.getJSONObject("data");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onError(WMError.getRequestParseError());
			}
		}
		
	}	
}
