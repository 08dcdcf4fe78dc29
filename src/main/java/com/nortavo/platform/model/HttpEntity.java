/*
 * Mutable result holder with only public fields; any of them may be null or left at default.
 */
package com.nortavo.platform.model;

import org.json.JSONObject;

/**
 * A parsed server reply: errno as errorCode (0 is success), the message, the raw reply, its data
 * (an object, or what a request made of it) and the user of a login reply.
 */
public final class HttpEntity {
	public boolean success;
	public String message;
	public String errorCode;
	public JSONObject rawResponse;
	/**
	 * Its type depends on the request, so readers must cast it.
	 */
	public Object data;
	public WMUser user;
}
