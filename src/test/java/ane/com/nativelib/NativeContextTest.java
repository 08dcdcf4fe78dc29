/*
 * Robolectric tests for the native extension context. Each test loads the extension into a fresh
 * Activity and drives activity results and lifecycle states through the AIR activity wrapper. It
 * then checks the status events posted to AIRRuntime.statusEvents and the calls logged under the
 * SDK tag. The 42 sent during setup is the command id that prefixes every posted event.
 */
package ane.com.nativelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.adobe.air.AIRRuntime;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.AndroidActivityWrapper.ActivityState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import main.utils.SpUtil;

@RunWith(RobolectricTestRunner.class)
public class NativeContextTest {
	/**
	 * One wrapper for the whole process; dispose after each test takes the context off it, as the
	 * lifecycle test checks.
	 */
	private final AndroidActivityWrapper wrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
	private Activity activity;
	private NativeContext context;

	@Before
	public void load() throws Exception {
		activity = Robolectric.setupActivity(Activity.class);
		context = (NativeContext) AIRRuntime.loadExtension(activity, "ane.com.nativelib.NativeExtension");
		// Sets command id 42, which is also saved in SpUtil under cmdid. Clearing statusEvents
		// afterwards lets each test see only the events it causes.
		AIRRuntime.call(context, "sendMessageToPlatform", 42, "hello");
		AIRRuntime.statusEvents.clear();
	}

	@After
	public void dispose() {
		context.dispose();
	}

	private static List<String> quickSdkCalls() {
		// Log messages under the SDK tag, in order, used as the record of what was forwarded.
		return ShadowLog.getLogsForTag("QuickSdk").stream().map(log -> log.msg).toList();
	}

	@Test
	public void loadsExtensionAndSetsTheCommandId() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertSame(activity, NativeContext.activity);
		assertTrue(context.getFunctions().containsKey("sendMessageToPlatform"));
		assertEquals(42, NativeContext.callback_cmdid);
		assertEquals(42, SpUtil.getInt("cmdid"));
	}

	@Test
	public void activityResultGoesBackUnderTheCommandId() {
		activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?room=7")));
		// Two results give three events: the result Intent's string and the activity's data URI,
		// then the URI again for the null-Intent result. Result codes arrive as -1 for RESULT_OK
		// and 0 for RESULT_CANCELED.
		wrapper.dispatchActivityResult(3, Activity.RESULT_OK, new Intent("pay.done"));
		wrapper.dispatchActivityResult(4, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("42: Intent { act=pay.done }", "42: game://open?room=7", "42: game://open?room=7"),
				AIRRuntime.statusEvents);
		assertEquals(Arrays.asList("onActivityResult 3 -1", "onActivityResult 4 0"), quickSdkCalls());
	}

	@Test
	public void resumeSendsDeepLinkAndSavedCommandOncePerTenSeconds() throws Exception {
		activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://invite/99")));
		// Together the two resumes post the deep link, which is also stored under uri, and then an
		// empty payload. Each resume still reaches the SDK.
		wrapper.dispatchActivityState(ActivityState.RESUMED);
		wrapper.dispatchActivityState(ActivityState.RESUMED);
		assertEquals(Arrays.asList("42: game://invite/99", "42: "), AIRRuntime.statusEvents);
		assertEquals("game://invite/99", activity.getSharedPreferences("sp_util", 0).getString("uri", null));
		Field resumedTime = NativeContext.class.getDeclaredField("onResumedTime");
		resumedTime.setAccessible(true);
		// Moving the private resume time back 10001 ms puts the last post just over ten seconds
		// ago, so the third resume posts again and the count reaches four.
		resumedTime.setLong(context, resumedTime.getLong(context) - 10001);
		wrapper.dispatchActivityState(ActivityState.RESUMED);
		assertEquals(4, AIRRuntime.statusEvents.size());
		assertEquals(Arrays.asList("onResume", "onResume", "onResume"), quickSdkCalls());
	}

	@Test
	public void lifecycleReachesQuickSdkAndDisposeUnregisters() {
		// PAUSED is sent twice to show that a repeated state is forwarded each time, not merged.
		for (ActivityState state : new ActivityState[] {ActivityState.STARTED, ActivityState.RESTARTED,
				ActivityState.PAUSED, ActivityState.PAUSED, ActivityState.STOPPED, ActivityState.DESTROYED}) {
			wrapper.dispatchActivityState(state);
		}
		assertEquals(Arrays.asList("onStart", "onRestart", "onPause", "onPause", "onStop", "onDestroy"), quickSdkCalls());
		context.dispose();
		assertFalse(wrapper.hasListener(context));
	}

	@Test
	public void toastShowsText() {
		context.toast("充值成功");
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
	}
}
