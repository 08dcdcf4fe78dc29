/*
 * Gives the float pages their shared plumbing: a layout set by name, views found by resource name,
 * clickable text rows, and one presenter attached through attach. It tracks at most one loading
 * dialog and one countdown timer. onDestroy detaches the presenter, dismisses the dialog and
 * cancels the timer, so late presenter callbacks see no view and no tick touches a page that is
 * going away.
 */
package com.nortavo.platform.activity.Float;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortavo.platform.common.ResourceHelper;
import com.nortavo.platform.presenter.BasePresenter;
import com.nortavo.platform.views.ProgressDialog;

/**
 * What the float pages share: the presenter's attach and detach, views by name, list rows, messages, the loading dialog and the
 * get-code countdown of the phone pages.
 */
public abstract class WMFloatBaseActivity extends Activity {
	private ProgressDialog progressDialog;
	private CountDownTimer countdown;
	/**
	 * Set only through attach; onDestroy dereferences it, so every page must call attach in
	 * onCreate.
	 */
	private BasePresenter<?> presenter;

	/** Attaches the page to its presenter, which onDestroy detaches. */
	protected final <V> void attach(BasePresenter<V> presenter, V view) {
		this.presenter = presenter;
		presenter.attachView(view);
	}

	@SuppressWarnings("unchecked")
	protected final <T extends View> T view(String name) {
		// An unknown name resolves to id 0; the cast is unchecked, so a wrong T fails at the
		// caller's assignment with ClassCastException.
		return (T) findViewById(ResourceHelper.getId(this, name));
	}

	protected final void setContentView(String layoutName) {
		setContentView(ResourceHelper.getLayoutId(this, layoutName));
	}

	/**
	 * With a null listener the row gets no click handler; the row is returned so callers can add a
	 * long press or a drawable.
	 */
	protected final TextView addRow(LinearLayout list, String text, View.OnClickListener listener) {
		TextView row = new TextView(this);
		row.setText(text);
		row.setPadding(24, 24, 24, 24);
		if (listener != null) {
			row.setOnClickListener(listener);
		}
		list.addView(row);
		return row;
	}

	public void showMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showLoading(String msg) {
		// Dismisses any dialog already showing, so a second call replaces the first instead of
		// leaving it open and unreferenced.
		hideLoading();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public void hideLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Keeps the get-code button disabled for 60 s, showing the seconds left.
	 */
	public void startCountdown() {
		final TextView button = view("wm_get_code");
		button.setEnabled(false);
		// 60000 ms in 1000 ms steps; the first tick comes at once with just under 60000 ms left,
		// which integer division shows as 59s.
		countdown = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				button.setText(millisUntilFinished / 1000 + "s");
			}

			@Override
			public void onFinish() {
				// Ending goes through stopCountdown, which re-enables the button and restores its
				// label.
				stopCountdown();
			}
		}.start();
	}

	/**
	 * Works with or without a running timer, and always re-enables the button and resets its text.
	 */
	protected final void stopCountdown() {
		if (countdown != null) {
			countdown.cancel();
			countdown = null;
		}
		TextView button = view("wm_get_code");
		button.setEnabled(true);
		button.setText("获取验证码");
	}

	@Override
	protected void onDestroy() {
		// Detaches first so presenter callbacks that land during teardown find no view.
		presenter.detachView();
		hideLoading();
		// The timer is only cancelled here, not passed to stopCountdown, so the button is not
		// touched while the page is destroyed.
		if (countdown != null) {
			countdown.cancel();
		}
		super.onDestroy();
	}
}
