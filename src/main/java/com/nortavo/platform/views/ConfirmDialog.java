/*
 * A two-button dialog that cannot be cancelled. Its theme, layout and view IDs are looked up by
 * name through ResourceHelper. Callers set the title, info and OK text, then may set a
 * ConfirmListener. Button clicks go to that listener, or dismiss the dialog when no listener is
 * set.
 */
package com.nortavo.platform.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nortavo.platform.common.ResourceHelper;

public final class ConfirmDialog extends Dialog implements View.OnClickListener {
	Context mContext;
	TextView titleView;
	TextView infoView;
	TextView okButton;
	TextView cancelButton;

	public ConfirmDialog(Context context) {
		this(context, ResourceHelper.getStyleId(context,
				"wm_style_LoadingprogressDialog"));
	}

	private ConfirmDialog(Context context, int theme) {
		super(context, theme);
		View contentView = View.inflate(context,
				ResourceHelper.getLayoutId(context, "wm_dialog_comfirm"), null);
		setContentView(contentView);
		mContext = context;
		titleView = findViewById(ResourceHelper
				.getId(context, "tv_message_popupwindow_title"));
		infoView = findViewById(ResourceHelper.getId(context,
				"tv_message_popupwindow_info"));
		okButton = findViewById(ResourceHelper.getId(context,
				"tv_message_popupwindow_ok"));
		cancelButton = findViewById(ResourceHelper.getId(context,
				"tv_message_popupwindow_cancel"));

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// The back key and outside touches do not close it, so only the two buttons can end the
		// dialog.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * A null argument is ignored and the layout's current text stays; setTitle and setOkText
	 * follow the same rule.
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

	public final void setOkText(String text) {
		if (text != null) {
			okButton.setText(text);
		}
	}

	@Override
	public final void onClick(View view) {
		// Any view other than the cancel button counts as OK. When a listener is set, the dialog
		// is not dismissed here, so the listener has to close it itself.
		if (view.getId() == cancelButton.getId()) {
			if (listener != null) {
				listener.cancel();
			} else {
				dismiss();
			}
		} else {
			if (listener != null) {
				listener.onConfirm();
			} else {
				dismiss();
			}
		}
	}

	ConfirmListener listener;

	public final void setListener(ConfirmListener listener) {
		this.listener = listener;
	}

	public interface ConfirmListener {

		void onConfirm();

		void cancel();
	}
}
