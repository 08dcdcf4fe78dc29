/*
 * Lists the available gifts: the presenter fills its gifts and calls refreshGifts to rebuild the
 * rows. A tap shows the loading dialog and asks the presenter to check that gift's id, and
 * onGiftCompleted shows the returned code in a dialog.
 */
package com.nortavo.platform.activity.Float;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortavo.platform.model.WMGift;
import com.nortavo.platform.presenter.Float.GiftPresenter;
import com.nortavo.platform.viewinterface.Float.GiftView;
import com.nortavo.platform.views.MessageDialog;

/**
 * Gifts: a tap checks the gift and shows its code.
 */
public class WMFloatGiftActivity extends WMFloatBaseActivity implements GiftView {
	private final GiftPresenter presenter = new GiftPresenter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("wm_float_list_layout");
		((TextView) view("wm_float_title")).setText("礼包");
		attach(presenter, this);
		presenter.loadGifts();
	}

	@Override
	public void refreshGifts() {
		LinearLayout list = view("wm_float_list");
		list.removeAllViews();
		for (final WMGift gift : presenter.getGifts()) {
			addRow(list, gift.name, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// showLoading replaces any dialog left from an earlier tap; this page never
					// calls hideLoading itself.
					showLoading("领取礼包中···");
					presenter.checkGiftStatus(gift.id);
				}
			});
		}
	}

	@Override
	public void onGiftCompleted(String code) {
		// A new dialog for each code, not tracked by the page.
		MessageDialog dialog = new MessageDialog(this);
		dialog.setTitle("礼包码");
		dialog.setInfo(code);
		dialog.show();
	}
}
