/*
 * Tests the play-time limiter. Each test starts from a new helper instance and calls start with a
 * user and limit settings. It then advances main-looper time minute by minute and checks the
 * listener's messages and the AntiAddictionInfo kept per user in the anti-addiction KeyValueStore.
 */
package com.nortavo.platform.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.nortavo.platform.model.AntiAddictionInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionHelperTest {
	private static final String VERIFY = "2 根据国家有关规定！您需要实名认证之后才可继续游戏！";
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> limits = new ArrayList<String>();
	private final AntiAddictionHelper.AntiAddictionListener listener = (type, message) -> limits.add(type + " " + message);
	private AntiAddictionHelper helper;

	/** A new helper, as after the app restarts. */
	@Before
	public void restart() throws Exception {
		// Clearing the private static instance makes getInstance build a new helper, while the
		// stored files remain, as after a restart.
		Field instance = AntiAddictionHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		helper = AntiAddictionHelper.getInstance(context);
	}

	private AntiAddictionInfo stored(String userId) {
		// A second store on the same folder reads the files the helper wrote.
		return (AntiAddictionInfo) KeyValueStore.create(context, "anti-addiction").get(userId);
	}

	private void store(String userId, long remainingTime, long lastDate, long totalTime) {
		AntiAddictionInfo info = new AntiAddictionInfo();
		info.remainingTime = remainingTime;
		info.lastDate = lastDate;
		info.days = 1;
		info.totalTime = totalTime;
		KeyValueStore.create(context, "anti-addiction").save(userId, info);
	}

	private static void minutes(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(n));
	}

	@Test
	public void switchOffBlocksAndMissingConfigSetsNoLimit() {
		// A fourth argument of 0 blocks at once with a type 1 message. A third or fifth argument
		// of -1 sets no limit, so two minutes later nothing more is reported and nothing is
		// stored.
		helper.start("u1", 2, 1, 0, 3600, listener);
		assertEquals("[1 您在当前时间段内不能继续玩游戏了，请好好休息！]", limits.toString());
		helper.start("u1", 2, -1, 1, 3600, listener);
		helper.start("u1", 2, 1, 1, -1, listener);
		minutes(2);
		assertEquals(1, limits.size());
		assertNull(stored("u1"));
	}

	@Test
	public void unverifiedUserMustVerifyWithinTheVisitWindow() {
		helper.saveVisitDay();
		// After saveVisitDay, a second argument of 1 asks for verification and stores nothing;
		// with 2 the user gets the full 3600-second allowance.
		helper.start("u2", 1, 1, 1, 3600, listener);
		assertEquals("[" + VERIFY + "]", limits.toString());
		assertNull(stored("u2"));
		helper.start("u2", 2, 1, 1, 3600, listener);
		assertEquals(3600, stored("u2").remainingTime);
	}

	@Test
	public void allowanceTicksEachMinuteSurvivesRestartAndRunsOut() throws Exception {
		helper.start("u3", 2, 1, 1, 120, listener);
		minutes(1);
		// A 120-second allowance loses 60 per minute of looper time.
		assertEquals(60, stored("u3").remainingTime);
		helper.stopCheck();
		restart();
		// The new helper resumes from the stored 60 seconds, so one more minute runs it out. The
		// message gives the 120 seconds as 2 minutes.
		helper.start("u3", 2, 1, 1, 120, listener);
		minutes(1);
		assertEquals("[1 您的当前账号在1天内，只能玩2分钟的游戏，请注意休息]", limits.toString());
		minutes(2);
		assertEquals(0, stored("u3").remainingTime);
		// A later start with a second argument of 1 still asks for verification, which is now the
		// second message.
		helper.start("u3", 1, 1, 1, 120, listener);
		assertEquals(VERIFY, limits.get(1));
		helper.start("u4", 2, 1, 1, 120, listener);
		// Calling stopCheck before any minute passes leaves u4's allowance untouched at 120.
		helper.stopCheck();
		minutes(2);
		assertEquals(120, stored("u4").remainingTime);
	}

	@Test
	public void changedConfigOrPastPeriodRefills() {
		long today = Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		store("u5", 0, today, 120);
		// Today's record with a 120 allowance is refilled to 180, because the configured allowance
		// changed.
		helper.start("u5", 2, 1, 1, 180, listener);
		assertEquals(180, stored("u5").remainingTime);
		// A record from a past day is refilled and its lastDate moved to today, with no message.
		store("u6", 0, 20200101, 120);
		helper.start("u6", 2, 1, 1, 120, listener);
		assertEquals(120, stored("u6").remainingTime);
		assertEquals(today, stored("u6").lastDate);
		assertEquals(0, limits.size());
	}
}
