/*
 * Shared test support. The static block starts one PlatformServer per JVM and publishes its URL as
 * platform.base.url. await polls a condition while running main-looper tasks. login resets the
 * server and logs in player, filling AppConfig as a game would.
 */
package com.nortavo.platform;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nortavo.platform.api.WMPlatform;
import com.nortavo.platform.common.AppConfig;
import com.nortavo.platform.common.Constants;
import com.nortavo.platform.listener.HttpListener;
import com.nortavo.platform.model.HttpEntity;
import com.nortavo.platform.request.LoginRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import server.PlatformServer;

/** The server stand-in, started once and set as the SDK's base URL; waiting on the main looper. */
public final class Harness {
	public static final PlatformServer server;

	static {
		try {
			server = PlatformServer.start();
		} catch (Exception e) {
			// A failed start makes Harness unusable for the rest of the run; every later use of
			// the class throws NoClassDefFoundError.
			throw new ExceptionInInitializerError(e);
		}
		System.setProperty("platform.base.url", server.url());
	}

	public static void await(Callable<Boolean> done) throws Exception {
		// At most 200 rounds of 20 ms, about 4 seconds. Idling the main looper runs the listener
		// callbacks posted there, which most conditions wait on.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.call());
	}

	/** Fresh server data, then the game's login as player, as the game sets AppConfig. */
	public static HttpEntity login(String password) throws Exception {
		server.reset();
		// A one-slot array, because the anonymous listener can only write through an effectively
		// final variable.
		final HttpEntity[] reply = new HttpEntity[1];
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", "player");
		params.put("password", password);
		new LoginRequest().post(Constants.BASE_URL + "/api/user/login", params, new HttpListener() {
			@Override
			public void onSuccess(HttpEntity entity) {
				reply[0] = entity;
			}
		});
		await(() -> reply[0] != null);
		AppConfig config = AppConfig.getInstance();
		config.appId = "1001";
		config.direction = WMPlatform.WMPlatformDirection.Portrait;
		// After a refused login the user is null, so both fields become null.
		config.loginUser = config.session = reply[0].user;
		return reply[0];
	}
}
