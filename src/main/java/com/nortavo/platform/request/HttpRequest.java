/*
 * Carries every server call: get and post store the listener, encode the parameters on the
 * caller's thread, then run the call on a new thread and post the outcome back through a
 * main-looper Handler. Subclasses write parseResponse and reach the caller through the protected
 * listener field. One instance holds only the latest listener, so overlapping requests on it share
 * whichever was set last.
 */
package com.nortavo.platform.request;

import android.os.Handler;
import android.os.Looper;

import com.nortavo.platform.listener.HttpListener;
import com.nortavo.platform.model.WMError;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends the parameters form-encoded off the main thread and hands the JSON reply to
 * parseResponse on the main thread. A network failure, an HTTP error status or a reply that is
 * not JSON goes to listener.onError instead.
 */
public abstract class HttpRequest {

	protected HttpListener listener;

	/**
	 * Bound to the main looper whatever thread builds it, so both the result and the error are
	 * delivered on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void get(String url, Map<String, String> params, HttpListener listener) {
		request("GET", url, params, listener);
	}

	public void post(String url, Map<String, String> params, HttpListener listener) {
		request("POST", url, params, listener);
	}

	/**
	 * The float ball's check, sent as a post.
	 */
	public void send(String url, Map<String, String> params, HttpListener listener) {
		post(url, params, listener);
	}

	protected abstract void parseResponse(JSONObject jsonResponse);

	private void request(final String method, final String url, Map<String, String> params,
			HttpListener listener) {
		// Each request overwrites this field, and the error path reads it when the error is
		// posted, not when the request began.
		this.listener = listener;
		// Encoded before the thread starts, so later changes to params do not affect this request.
		final String query = encode(params);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// A body that is not a JSON object throws here and takes the error path, just
					// as a network failure does.
					final JSONObject json = new JSONObject(execute(method, url, query));
					handler.post(new Runnable() {

						@Override
						public void run() {
							parseResponse(json);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							// With no listener the error is dropped.
							if (HttpRequest.this.listener != null) {
								// The text includes the exception's toString; a 500 from execute
								// gives java.lang.Exception: HTTP 500.
								HttpRequest.this.listener.onError(new WMError("请求失败：" + e));
							}
						}
					});
				}
			}
		}).start();
	}

	private static String execute(String method, String url, String query) throws Exception {
		boolean isGet = "GET".equals(method);
		// Only GET puts the query in the URL, and only when it is not empty: query a=1 gives
		// url?a=1, while an empty one leaves url bare.
		HttpURLConnection connection = (HttpURLConnection) new URL(
				isGet && query.length() > 0 ? url + "?" + query : url).openConnection();
		connection.setRequestMethod(method);
		// 10 s each for connecting and for reading; a timeout throws and takes the error path.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			// Every other method sends the query as a UTF-8 form body.
			if (!isGet) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			// Any status but 200, even 201 or 204, is treated as a failure.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + status);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads 4096-byte chunks until read returns -1 at end of stream.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the reply declares.
			return body.toString("UTF-8");
		} finally {
			// Runs on both success and exception, so the connection is always released.
			connection.disconnect();
		}
	}

	private static String encode(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				// Null values are left out entirely; appid with no app id set is one example.
				if (param.getValue() == null) {
					continue;
				}
				// The ampersand goes only between pairs, so a=1 and b=x y give a=1&b=x+y, in the
				// map's iteration order.
				if (query.length() > 0) {
					query.append('&');
				}
				try {
					query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(param.getValue(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					// Java always supports UTF-8, so this branch is not reached in practice.
					throw new IllegalStateException(e);
				}
			}
		}
		return query.toString();
	}
}
