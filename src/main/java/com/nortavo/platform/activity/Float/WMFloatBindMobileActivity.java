/*
 * Shows the phone-binding state: onCreate asks the presenter for the bind status, and the answer
 * comes back through showState or onStatusError. Taps on get-code and submit read the typed number
 * and code and pass them to the presenter. The change button opens the rebind page for a result,
 * and a RESULT_OK return reloads the status so the new number appears.
 */
package com.nortavo.platform.activity.Float;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nortavo.platform.common.CrashReporter;
import com.nortavo.platform.presenter.Float.BindMobilePresenter;
import com.nortavo.platform.viewinterface.Float.BindMobileView;

/**
 * Phone binding: the bound number with a way to change it, or the form that binds one.
 */
public class WMFloatBindMobileActivity extends WMFloatBaseActivity implements BindMobileView,
		View.OnClickListener {
	private static final int REQUEST_REBIND = 1;
	private final BindMobilePresenter presenter = new BindMobilePresenter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("wm_float_mobile_layout");
		attach(presenter, this);
		view("wm_mobile_change").setOnClickListener(this);
		view("wm_get_code").setOnClickListener(this);
		view("wm_mobile_submit").setOnClickListener(this);
		presenter.loadBindStatus();
	}

	@Override
	public void onClick(View v) {
		// The number is read on every tap, including the change button, where it goes unused.
		String mobile = ((TextView) view("wm_mobile_input")).getText().toString();
		try {
			if (v == view("wm_get_code")) {
				presenter.sendBindCode(mobile);
			} else if (v == view("wm_mobile_submit")) {
				presenter.bindMobile(mobile, ((TextView) view("wm_code_input")).getText().toString());
			} else {
				// Only three views have this listener, so anything not matched above is the change
				// button.
				Intent intent = new Intent(this, WMFloatRebindMobileActivity.class);
				intent.putExtra("oldMobile", presenter.getMobile());
				startActivityForResult(intent, REQUEST_REBIND);
			}
		} catch (Exception ex) {
			// Presenter exceptions are only logged; the tap then has no other effect.
			CrashReporter.report(ex);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as backing out, keeps the state already shown.
		if (requestCode == REQUEST_REBIND && resultCode == RESULT_OK) {
			presenter.loadBindStatus();
		}
	}

	/**
	 * "show" shows the bound number and the change button; "bind" shows the bind form.
	 */
	@Override
	public void showState(String state) {
		// Any other value, null included, counts as not bound and shows the form.
		boolean bound = "show".equals(state);
		((TextView) view("wm_float_content")).setText(bound ? "已绑定手机：" + presenter.getMobile() : "绑定手机");
		view("wm_mobile_change").setVisibility(bound ? View.VISIBLE : View.GONE);
		view("wm_mobile_form").setVisibility(bound ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onStatusError() {
		showMessage("获取绑定状态失败");
	}
}
