/*
 * Runs a two-step number change on the shared phone layout, whose input, code and submit views
 * serve both steps. It starts on the old number taken from the intent and prefilled. The presenter
 * moves it to the new-number step by calling showState with rebind, and onRebindSuccess returns
 * RESULT_OK to the bind page, which reloads its status.
 */
package com.nortavo.platform.activity.Float;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nortavo.platform.common.CrashReporter;
import com.nortavo.platform.presenter.Float.RebindMobilePresenter;
import com.nortavo.platform.viewinterface.Float.RebindMobileView;

/**
 * Changing the bound phone: first the old number (oldMobile in the intent) is confirmed by code,
 * then the new number's code changes it.
 */
public class WMFloatRebindMobileActivity extends WMFloatBaseActivity implements RebindMobileView,
		View.OnClickListener {
	private final RebindMobilePresenter presenter = new RebindMobilePresenter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("wm_float_mobile_layout");
		attach(presenter, this);
		// Set before any tap so the first step has it; it is null if the extra is missing.
		presenter.oldMobile = getIntent().getStringExtra("oldMobile");
		// The change button is part of the shared layout but has no use on this page.
		view("wm_mobile_change").setVisibility(View.GONE);
		((TextView) view("wm_float_content")).setText("验证原手机号");
		((TextView) view("wm_mobile_input")).setText(presenter.oldMobile);
		view("wm_get_code").setOnClickListener(this);
		view("wm_mobile_submit").setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String mobile = ((TextView) view("wm_mobile_input")).getText().toString();
		try {
			if (v == view("wm_get_code")) {
				presenter.sendCode(mobile);
			} else {
				presenter.submitRebind(mobile, ((TextView) view("wm_code_input")).getText().toString());
			}
		} catch (Exception ex) {
			CrashReporter.report(ex);
		}
	}

	/**
	 * "rebind": the old number is confirmed, so the page asks for the new one.
	 */
	@Override
	public void showState(String state) {
		if ("rebind".equals(state)) {
			// stopCountdown follows so a code can be asked for the new number at once instead of
			// waiting out the old timer.
			presenter.bindType = "rebind";
			stopCountdown();
			((TextView) view("wm_float_content")).setText("输入新手机号");
			((TextView) view("wm_mobile_input")).setText("");
			((TextView) view("wm_code_input")).setText("");
		}
	}

	@Override
	public void onRebindSuccess() {
		setResult(RESULT_OK);
		finish();
	}
}
