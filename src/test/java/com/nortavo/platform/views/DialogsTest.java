/*
 * Robolectric tests for four dialog classes. Each test builds a dialog on a freshly set-up
 * activity, sets its text, and shows it through shown(), which also asserts the dialog's theme. It
 * then clicks buttons looked up by resource-id name and checks isShowing() and the order of
 * callbacks recorded in calls. The confirm and message tests check whether a button dismisses the
 * dialog, first without a listener and then with one.
 */
package com.nortavo.platform.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.nortavo.platform.common.ResourceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	/**
	 * JUnit makes a new instance for each test, so this list starts empty every time. Callbacks
	 * append their names, and tests compare its toString(), for example "[commit, cancel]".
	 */
	private final List<String> calls = new ArrayList<String>();

	/** Shows the dialog, checks its style, and returns the view of that id. */
	private TextView shown(Dialog dialog, String id) {
		// show() runs on every call, so a dialog that an earlier click dismissed is shown again
		// before its view is looked up.
		dialog.show();
		assertEquals(ResourceHelper.getStyleId(activity, "wm_style_LoadingprogressDialog"),
				((ContextThemeWrapper) dialog.getContext()).getThemeResId());
		return dialog.findViewById(ResourceHelper.getId(activity, id));
	}

	@Test
	public void permissionConfirmDismissesThenCallsItsListener() {
		com.nortavo.platform.utils.ConfirmDialog dialog = new com.nortavo.platform.utils.ConfirmDialog(activity);
		dialog.setMessage("需要存储权限");
		assertEquals("需要存储权限", shown(dialog, "tv_message").getText().toString());
		dialog.setOnConfirmListener(new com.nortavo.platform.utils.ConfirmDialog.ConfirmListener() {
			public void cancel() {
				calls.add("cancel");
			}

			public void commit() {
				calls.add("commit");
			}
		});
		// OK dismisses this dialog and still reaches the listener. The next shown() re-shows the
		// dialog, so the cancel click acts on a visible dialog.
		shown(dialog, "tv_ok_trl").performClick();
		assertFalse(dialog.isShowing());
		shown(dialog, "tv_cancel_trl").performClick();
		assertFalse(dialog.isShowing());
		assertEquals("[commit, cancel]", calls.toString());
	}

	@Test
	public void confirmDialogDismissesItselfOnlyWithoutListener() {
		ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setTitle("删除邮件");
		dialog.setInfo("确定删除？");
		assertEquals("删除邮件", shown(dialog, "tv_message_popupwindow_title").getText().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		shown(dialog, "tv_message_popupwindow_cancel").performClick();
		assertFalse(dialog.isShowing());
		dialog.setListener(new ConfirmDialog.ConfirmListener() {
			public void onConfirm() {
				calls.add("confirm");
			}

			public void cancel() {
				calls.add("cancel");
			}
		});
		shown(dialog, "tv_message_popupwindow_ok").performClick();
		// This view is looked up without shown(), so the dialog is not re-shown. The dialog still
		// showing afterwards proves that neither OK nor cancel dismissed it once a listener was
		// set.
		dialog.findViewById(ResourceHelper.getId(activity, "tv_message_popupwindow_cancel")).performClick();
		assertTrue(dialog.isShowing());
		assertEquals("[confirm, cancel]", calls.toString());
	}

	@Test
	public void messageDialogOkDismissesOrGoesToItsListener() {
		MessageDialog dialog = new MessageDialog(activity);
		dialog.setInfo("GIFT1-AB12");
		assertEquals("GIFT1-AB12", shown(dialog, "tv_message_popupwindow_info").getText().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		shown(dialog, "tv_message_popupwindow_ok").performClick();
		assertFalse(dialog.isShowing());
		dialog.setListener(() -> calls.add("confirm"));
		shown(dialog, "tv_message_popupwindow_ok").performClick();
		assertTrue(dialog.isShowing());
		assertEquals("[confirm]", calls.toString());
	}

	@Test
	public void progressDialogShowsItsMessage() {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage("加载中");
		assertEquals("加载中", shown(dialog, "dialog_msg").getText().toString());
		assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
	}
}
