/*
 * A single-button alert dialog, built from name-looked-up resources like the confirm dialog and
 * likewise closed by neither the back key nor outside touches. The OK click goes to a
 * DialogListener if one is set, and otherwise just dismisses the dialog.
 */
package com.nortavo.platform.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nortavo.platform.common.ResourceHelper;
import com.nortavo.platform.listener.DialogListener;

public final class MessageDialog extends Dialog implements View.OnClickListener {
	Context mContext;
	TextView titleView;
	TextView infoView;
	TextView okButton;

	public MessageDialog(Context context) {
		this(context, ResourceHelper.getStyleId(context,
				"wm_style_LoadingprogressDialog"));
	}

	private MessageDialog(Context context, int theme) {
		super(context, theme);
		View contentView = View.inflate(context,
				ResourceHelper.getLayoutId(context, "wm_dialog_alert"), null);
		setContentView(contentView);
		mContext = context;
		titleView = findViewById(ResourceHelper
				.getId(context, "tv_message_popupwindow_title"));
		infoView = findViewById(ResourceHelper.getId(context,
				"tv_message_popupwindow_info"));
		okButton = findViewById(ResourceHelper.getId(context,
				"tv_message_popupwindow_ok"));

		okButton.setOnClickListener(this);

		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * A null argument leaves the current text unchanged; setTitle behaves the same way.
	 */
	public final void setInfo(String info) {
		if (info != null) {
			infoView.setText(info);
		}
	}

	public final void setTitle(String title) {
		if (title != null) {
			titleView.setText(title);
		}
	}

	@Override
	public final void onClick(View view) {
		// The return skips dismiss, so once a listener is set it alone decides whether the dialog
		// closes.
		if (listener != null) {
			listener.onConfirm();
			return;
		}
		dismiss();
	}

	DialogListener listener;

	public final void setListener(DialogListener listener) {
		this.listener = listener;
	}

}
