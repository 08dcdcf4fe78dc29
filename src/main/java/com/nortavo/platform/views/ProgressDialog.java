/*
 * A title-less loading dialog with one message line, themed and laid out from name-looked-up
 * resources. Outside touches don't close it, but the back key still can, because cancelable keeps
 * the Dialog default.
 */
package com.nortavo.platform.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.nortavo.platform.common.ResourceHelper;

public final class ProgressDialog extends Dialog {
	private TextView messageView;

	public ProgressDialog(Context context) {
		super(context, ResourceHelper.getStyleId(context,
				"wm_style_LoadingprogressDialog"));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(
				ResourceHelper.getLayoutId(context, "wm_dialog_progress"));
		setCanceledOnTouchOutside(false);
		messageView = findViewById(ResourceHelper
				.getId(context, "dialog_msg"));
	}

	/**
	 * A null message keeps the previous text.
	 */
	public final void setMessage(String msg) {
		if (msg != null) {
			messageView.setText(msg);
		}
	}
}
