/*
 * Lists the user's mail: onCreate starts the load, and the presenter calls refreshEmails to
 * rebuild the rows from getEmails. Each row captures its email and its index. A tap or a confirmed
 * delete first sets the presenter's email id and position and only then calls readEmail or
 * removeEmail, so those setters must come first.
 */
package com.nortavo.platform.activity.Float;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortavo.platform.model.WMEmail;
import com.nortavo.platform.presenter.Float.EmailPresenter;
import com.nortavo.platform.viewinterface.Float.EmailView;
import com.nortavo.platform.views.ConfirmDialog;

import java.util.List;

/**
 * Mail: a tap reads the mail and shows it; a long press asks to delete it.
 */
public class WMFloatEmailActivity extends WMFloatBaseActivity implements EmailView {
	private final EmailPresenter presenter = new EmailPresenter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("wm_float_list_layout");
		((TextView) view("wm_float_title")).setText("邮件");
		attach(presenter, this);
		presenter.loadEmails();
	}

	@Override
	public void refreshEmails() {
		LinearLayout list = view("wm_float_list");
		// Cleared first so repeated refreshes do not stack duplicate rows.
		list.removeAllViews();
		List<WMEmail> emails = presenter.getEmails();
		for (int i = 0; i < emails.size(); i++) {
			final WMEmail email = emails.get(i);
			// The index is fixed when the row is built and goes stale after a removal until the
			// list is rebuilt.
			final int pos = i;
			TextView row = addRow(list, email.title, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					presenter.setEmailId(email.id);
					presenter.setEmailPos(pos);
					presenter.readEmail();
					((TextView) view("wm_float_content")).setText(email.content);
				}
			});
			row.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					confirmRemove(email, pos);
					// Returning true consumes the long press, so the row's tap handler does not
					// also fire.
					return true;
				}
			});
		}
	}

	private void confirmRemove(final WMEmail email, final int pos) {
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitle("删除邮件");
		dialog.setInfo(email.title);
		dialog.setListener(new ConfirmDialog.ConfirmListener() {

			@Override
			public void onConfirm() {
				// The dialog closes before the removal starts, so it never shows during the
				// rebuild.
				dialog.dismiss();
				presenter.setEmailId(email.id);
				presenter.setEmailPos(pos);
				presenter.removeEmail();
				((TextView) view("wm_float_content")).setText("");
				// Rebuilds at once from whatever getEmails holds at this moment.
				refreshEmails();
			}

			@Override
			public void cancel() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
