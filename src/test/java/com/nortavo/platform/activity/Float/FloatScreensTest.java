/*
 * Robolectric tests of the float pages against the running PlatformServer. Before each test the
 * server is reset and player logs in; then the test opens a page and reads or taps views by
 * resource name through ResourceHelper. Replies arrive asynchronously, so checks on loaded content
 * go through Harness.await, and server-side effects are checked through server.account.
 */
package com.nortavo.platform.activity.Float;

import static com.nortavo.platform.Harness.await;
import static com.nortavo.platform.Harness.login;
import static com.nortavo.platform.Harness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortavo.platform.common.AppConfig;
import com.nortavo.platform.common.ResourceHelper;
import com.nortavo.platform.views.ConfirmDialog;
import com.nortavo.platform.views.MessageDialog;
import com.nortavo.platform.views.ProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatScreensTest {
	private static final String OLD = "13800138000";
	private static final String NEW = "13900139000";

	@Before
	public void logIn() throws Exception {
		login("123456");
	}

	private static <T extends Activity> T open(Class<T> page, Intent intent) {
		// setup drives the activity through create, start and resume, so its views and first
		// requests exist on return.
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	private static <T extends View> T view(Activity page, String name) {
		// Resolves the id from the view's resource name, so tests name views as the layouts do.
		return page.findViewById(ResourceHelper.getId(page, name));
	}

	private static String text(Activity page, String name) {
		return ((TextView) view(page, name)).getText().toString();
	}

	/**
	 * Reads each child of wm_float_list as a TextView. An EditText is also one, so the recharge
	 * page's empty amount field shows as an empty entry.
	 */
	private static List<String> rows(Activity page) {
		LinearLayout list = view(page, "wm_float_list");
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(((TextView) list.getChildAt(i)).getText().toString());
		}
		return rows;
	}

	private static void tapRow(Activity page, int row) {
		((LinearLayout) view(page, "wm_float_list")).getChildAt(row).performClick();
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	private static void type(Activity page, String name, String text) {
		((TextView) view(page, name)).setText(text);
	}

	private static void awaitToast(String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void mainScreenShowsUserAndItemsAndOpensEachPage() throws Exception {
		WMFloatMainActivity main = open(WMFloatMainActivity.class, null);
		assertEquals("player", text(main, "wm_float_title"));
		// Rows and balance load separately, so both are awaited before either is read.
		await(() -> rows(main).size() == 5 && text(main, "wm_float_content").length() > 0);
		assertEquals("[邮件, 礼包, 绑定手机, 充值, 我的红包]", rows(main).toString());
		assertEquals("平台币余额：100", text(main, "wm_float_content"));
		// Opening the main page marks the player's news as read on the server.
		assertTrue(server.account("player").newsRead);
		Class<?>[] pages = {WMFloatEmailActivity.class, WMFloatGiftActivity.class,
				WMFloatBindMobileActivity.class, WMFloatRechargeActivity.class};
		// Rows 0 to 3 each start one page, checked in order. getNextStartedActivity consumes each
		// intent, so the check for row 4 sees only what that tap started.
		for (int i = 0; i < pages.length; i++) {
			tapRow(main, i);
			assertEquals(pages[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		tapRow(main, 4);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void mailIsListedReadAndDeleted() throws Exception {
		WMFloatEmailActivity page = open(WMFloatEmailActivity.class, null);
		// The two mails arrive from the server after the page opens.
		await(() -> rows(page).size() == 2);
		tapRow(page, 0);
		assertEquals("祝您游戏愉快！", text(page, "wm_float_content"));
		// Reading mail 1 updates it on the server asynchronously, so the test waits for its third
		// field to become "1".
		await(() -> server.account("player").mails.get(1)[2].equals("1"));
		((LinearLayout) view(page, "wm_float_list")).getChildAt(1).performLongClick();
		// The long-press opens a ConfirmDialog. Pressing OK closes it and drops the row at once,
		// while the server's deletion of mail 2 is awaited afterwards.
		ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(ResourceHelper.getId(page, "tv_message_popupwindow_ok")).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("[欢迎来到游戏]", rows(page).toString());
		await(() -> !server.account("player").mails.containsKey(2));
	}

	@Test
	public void giftGivesItsCodeOrTheRefusalOrTheNetworkError() throws Exception {
		WMFloatGiftActivity page = open(WMFloatGiftActivity.class, null);
		await(() -> rows(page).size() == 2);
		tapRow(page, 0);
		// Claiming first shows a ProgressDialog, which must be gone once the MessageDialog with
		// the code appears.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
		assertFalse(progress.isShowing());
		assertTrue(text(ShadowDialog.getLatestDialog(), "tv_message_popupwindow_info").matches("GIFT1-[0-9A-F]+"));
		// With appId 2002 the server refuses, and the refusal shows as a toast instead of a
		// dialog.
		AppConfig.getInstance().appId = "2002";
		tapRow(page, 1);
		awaitToast("礼包不存在");
		// With the server down, the failure arrives as a toast ending in HTTP 503, and no dialog
		// is left showing.
		server.down = true;
		tapRow(page, 1);
		await(() -> ShadowToast.getTextOfLatestToast().endsWith("HTTP 503"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static String text(Dialog dialog, String name) {
		return ((TextView) dialog.findViewById(ResourceHelper.getId(dialog.getContext(), name))).getText().toString();
	}

	@Test
	public void bindPhoneSendsCodeCountsDownAndBinds() throws Exception {
		WMFloatBindMobileActivity page = open(WMFloatBindMobileActivity.class, null);
		// The status request fills the content line before any input is used.
		await(() -> text(page, "wm_float_content").equals("绑定手机"));
		type(page, "wm_mobile_input", OLD);
		view(page, "wm_get_code").performClick();
		awaitToast("获取验证码成功");
		// The get-code button stays disabled while the countdown runs.
		assertFalse(view(page, "wm_get_code").isEnabled());
		// Uses the code the server last issued for this number.
		type(page, "wm_code_input", server.lastCode(OLD));
		view(page, "wm_mobile_submit").performClick();
		await(() -> text(page, "wm_float_content").equals("已绑定手机：" + OLD));
		assertEquals(View.GONE, view(page, "wm_mobile_form").getVisibility());
		assertEquals(View.VISIBLE, view(page, "wm_mobile_change").getVisibility());
		assertEquals(OLD, server.account("player").mobile);
		// 61 seconds of main-looper time outlasts the countdown, which then re-enables the button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(view(page, "wm_get_code").isEnabled());
	}

	@Test
	public void changePhoneConfirmsOldNumberThenBindsNewOne() throws Exception {
		// Binding OLD on the server first makes the page open in its bound state, with the change
		// button showing.
		server.account("player").mobile = OLD;
		WMFloatBindMobileActivity bind = open(WMFloatBindMobileActivity.class, null);
		await(() -> text(bind, "wm_float_content").equals("已绑定手机：" + OLD));
		view(bind, "wm_mobile_change").performClick();
		// The change button starts the rebind page; opening it with that intent carries OLD, which
		// appears prefilled in the input.
		Intent intent = shadowOf(bind).getNextStartedActivity();
		WMFloatRebindMobileActivity page = open(WMFloatRebindMobileActivity.class, intent);
		assertEquals(OLD, text(page, "wm_mobile_input"));
		// First stage: a code sent to OLD confirms it, after which the page asks for the new
		// number.
		view(page, "wm_get_code").performClick();
		await(() -> server.lastCode(OLD) != null);
		type(page, "wm_code_input", server.lastCode(OLD));
		view(page, "wm_mobile_submit").performClick();
		await(() -> text(page, "wm_float_content").equals("输入新手机号"));
		type(page, "wm_mobile_input", NEW);
		// Second stage: a code sent to NEW binds it, and the page finishes with RESULT_OK.
		view(page, "wm_get_code").performClick();
		await(() -> server.lastCode(NEW) != null);
		type(page, "wm_code_input", server.lastCode(NEW));
		view(page, "wm_mobile_submit").performClick();
		await(page::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertEquals(NEW, server.account("player").mobile);
		// Handing the result back to the bind page makes it reload and show NEW.
		shadowOf(bind).receiveResult(intent, Activity.RESULT_OK, null);
		await(() -> text(bind, "wm_float_content").equals("已绑定手机：" + NEW));
	}

	@Test
	public void rechargeShowsAmountsAndTheUsersPayChannels() throws Exception {
		WMFloatMainActivity main = open(WMFloatMainActivity.class, null);
		// Waiting for the balance means the user info has loaded; the second half of the test
		// edits it through AppConfig.userInfo.
		await(() -> rows(main).size() == 5 && text(main, "wm_float_content").length() > 0);
		tapRow(main, 3);
		WMFloatRechargeActivity page = open(WMFloatRechargeActivity.class, shadowOf(main).getNextStartedActivity());
		// Eight fixed amounts, then the empty other-amount field, then one row per pay channel.
		assertEquals("[10, 20, 50, 100, 200, 500, 1000, 2000, , 微信, 支付宝, 网银]", rows(page).toString());
		LinearLayout list = view(page, "wm_float_list");
		assertEquals("其他金额", ((EditText) list.getChildAt(8)).getHint().toString());
		// The first channel is selected by default.
		assertTrue(list.getChildAt(9).isSelected());
		assertFalse(list.getChildAt(10).isSelected());
		// Reopening after supportedChannels changes rebuilds the channel rows from it; with "1"
		// the first channel is left out.
		AppConfig.getInstance().userInfo.supportedChannels = "1";
		page = open(WMFloatRechargeActivity.class, null);
		assertEquals("[10, 20, 50, 100, 200, 500, 1000, 2000, , 支付宝, 网银]", rows(page).toString());
	}

	@Test
	public void phoneChecksStopBeforeAnyRequest() throws Exception {
		WMFloatBindMobileActivity bind = open(WMFloatBindMobileActivity.class, null);
		// Each check shows its toast without a request: an empty number, a five-digit number, then
		// a submit without a code.
		view(bind, "wm_get_code").performClick();
		awaitToast("手机号不能为空");
		type(bind, "wm_mobile_input", "12345");
		view(bind, "wm_get_code").performClick();
		awaitToast("手机号格式错误");
		type(bind, "wm_mobile_input", OLD);
		view(bind, "wm_mobile_submit").performClick();
		awaitToast("手机验证码不能为空");
		WMFloatRebindMobileActivity rebind = open(WMFloatRebindMobileActivity.class, null);
		// Sets the rebind state directly, skipping the old-number stage.
		rebind.showState("rebind");
		type(rebind, "wm_mobile_input", NEW);
		type(rebind, "wm_code_input", "123456");
		view(rebind, "wm_mobile_submit").performClick();
		awaitToast("手机号不能为空");
		// With no dialog at all, no request ever showed a loading dialog, and the server issued no
		// code for OLD.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(server.lastCode(OLD));
	}
}
