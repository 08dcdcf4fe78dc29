/*
 * Runs the SDK end to end in one Robolectric test and prints each result instead of asserting it.
 * An activity is built from a view intent, the native extension is loaded through AIRRuntime and
 * sent a command, and the activity wrapper is given a resume and a result. After a login through
 * Harness, the float ball is shown on that same activity and tapped. The intent the tap started
 * builds WMFloatMainActivity, whose title, balance line and rows are then read, and teardown ends
 * with the context's dispose.
 */
import static com.nortavo.platform.Harness.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adobe.air.AIRRuntime;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.nortavo.platform.Harness;
import com.nortavo.platform.activity.Float.WMFloatMainActivity;
import com.nortavo.platform.common.ResourceHelper;
import com.nortavo.platform.model.HttpEntity;
import com.nortavo.platform.views.floatball.FloatBallManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The start: plays the AIR runtime's and the game's part under Robolectric, against the server
 * stand-in. Run with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void run() throws Exception {
		System.out.println("platform server stand-in at " + Harness.server.url());
		Activity activity = Robolectric.buildActivity(Activity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("game://invite/2024"))).setup().get();

		FREContext context = AIRRuntime.loadExtension(activity, "ane.com.nativelib.NativeExtension");
		// Command id 7 and the text are the two arguments SendMessageToPlatform reads as cmdid and
		// message.
		AIRRuntime.call(context, "sendMessageToPlatform", 7, "hello platform");
		AndroidActivityWrapper wrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
		wrapper.dispatchActivityState(AndroidActivityWrapper.ActivityState.RESUMED);
		wrapper.dispatchActivityResult(100, Activity.RESULT_OK, new Intent("pay.result"));

		HttpEntity login = Harness.login("123456");
		System.out.println("login: success=" + login.success + ", user=" + login.user.userName);
		FloatBallManager.getInstance(activity).show();
		// The last view in the shadow window manager's list is taken as the ball, so show() must
		// have added its view after any other window.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		View ball = windows.get(windows.size() - 1);
		long now = SystemClock.uptimeMillis();
		// Down and up share one timestamp and the point (20, 20): a tap with no movement and no
		// delay.
		ball.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
		ball.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, 20, 0));
		// Robolectric returns null here if the tap started no activity, and the next line would
		// then throw.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		System.out.println("float ball tap opened " + opened.getComponent().getShortClassName());

		WMFloatMainActivity main = Robolectric.buildActivity(WMFloatMainActivity.class, opened).setup().get();
		LinearLayout items = main.findViewById(ResourceHelper.getId(main, "wm_float_list"));
		TextView info = main.findViewById(ResourceHelper.getId(main, "wm_float_content"));
		// Reading waits until the list has at least one row and the content text is not empty.
		await(() -> items.getChildCount() > 0 && info.length() > 0);
		TextView name = main.findViewById(ResourceHelper.getId(main, "wm_float_title"));
		System.out.println("float main screen: user " + name.getText() + ", " + info.getText());
		for (int i = 0; i < items.getChildCount(); i++) {
			// The cast holds because addRow builds every row as a TextView.
			System.out.println("  item: " + ((TextView) items.getChildAt(i)).getText());
		}
		System.out.println("status events the game received: " + AIRRuntime.statusEvents);
		FloatBallManager.getInstance(activity).hide();
		FloatBallManager.getInstance(activity).release();
		context.dispose();
	}
}
