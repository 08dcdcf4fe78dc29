/*
 * Robolectric tests of the floating ball against the test server that Harness provides. Before
 * each test it logs in, shows the ball through the singleton FloatBallManager and keeps the ball's
 * view. After each test it hides and releases the manager if the singleton still exists. Touches
 * go straight to the view's onTouchEvent, and the main looper is drained after each one so that
 * work the view posts runs before the next assertion.
 */
package com.nortavo.platform.views.floatball;

import static com.nortavo.platform.Harness.await;
import static com.nortavo.platform.Harness.login;
import static com.nortavo.platform.Harness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.nortavo.platform.activity.Float.WMFloatMainActivity;
import com.nortavo.platform.common.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
	private Activity activity;
	private FloatBallManager manager;
	private FloatBallView ball;

	@Before
	public void show() throws Exception {
		login("123456");
		activity = Robolectric.setupActivity(Activity.class);
		manager = FloatBallManager.getInstance(activity);
		manager.show();
		ball = manager.floatView;
	}

	@After
	public void release() {
		// The first test releases the manager itself, which clears instance, so this guard skips a
		// second release.
		if (FloatBallManager.instance != null) {
			manager.hide();
			manager.release();
		}
	}

	private void touch(int action, int x, int y) {
		ball.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showAddsWindowOnceAndFollowsTheHintCheck() throws Exception {
		View leftHint = ball.getChildAt(1);
		assertNotNull(ball.getParent());
		// With the player's mails unread on the server, the hint appears. After they are cleared,
		// a second show() hides it, so each show() repeats the check.
		await(() -> leftHint.getVisibility() == View.VISIBLE);
		server.account("player").mails.clear();
		manager.show();
		await(() -> leftHint.getVisibility() == View.GONE);
		manager.hide();
		assertEquals(View.GONE, ball.getVisibility());
		manager.release();
		assertNull(ball.getParent());
		assertNull(FloatBallManager.instance);
	}

	@Test
	public void dragSnapsToNearerEdgeSavesItAndDocksWhenIdle() throws Exception {
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, 300, 400);
		touch(MotionEvent.ACTION_UP, 300, 400);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		assertEquals(width, ((WindowManager.LayoutParams) ball.getLayoutParams()).x);
		FloatPreferences preferences = new FloatPreferences(activity);
		assertTrue(preferences.isRight());
		// 390 is the 400 of the last move less the 10 of the down event, so the ball moved by the
		// drag's distance from the down point.
		assertEquals(390f, preferences.getFloatY(), 0);
		assertEquals(3, ball.state);
		// Thread.sleep passes only wall-clock time, not the main looper's clock, so this idle()
		// runs no delayed task and the state must still be 3.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ball.state);
		await(() -> ball.state == 1);
	}

	@Test
	public void tapOpensFloatMainOnceAndOnlyWhenLoggedIn() throws Exception {
		touch(MotionEvent.ACTION_DOWN, 20, 20);
		touch(MotionEvent.ACTION_UP, 22, 21);
		touch(MotionEvent.ACTION_DOWN, 20, 20);
		touch(MotionEvent.ACTION_UP, 22, 21);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(WMFloatMainActivity.class.getName(), opened.getComponent().getClassName());
		// getNextStartedActivity removes the intent it returns, so null here means the second tap
		// started nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		Thread.sleep(1000);
		AppConfig.getInstance().loginUser = null;
		touch(MotionEvent.ACTION_DOWN, 20, 20);
		touch(MotionEvent.ACTION_UP, 22, 21);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
