/*
 * Builds the recharge list in code: each amount becomes a plain row, or a number-only entry field
 * when its input flag is true. Then each pay channel becomes a row with its icon and selected
 * state. No row has a click handler.
 */
package com.nortavo.platform.activity.Float;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortavo.platform.presenter.Float.RechargePresenter;

import java.util.ArrayList;
import java.util.Map;

/**
 * Recharge: the amounts, with an entry field for a free amount, then the pay channels the user
 * may use. Paying is the pay centre's part, which this SDK does not hold.
 */
public class WMFloatRechargeActivity extends WMFloatBaseActivity {
	private final RechargePresenter presenter = new RechargePresenter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("wm_float_list_layout");
		((TextView) view("wm_float_title")).setText("充值");
		attach(presenter, this);
		LinearLayout list = view("wm_float_list");
		// payItems starts as a new empty list before loadAmounts runs.
		presenter.payItems = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> amount : presenter.loadAmounts()) {
			// Values are cast directly, so each amount needs a Boolean input and a String text,
			// and a missing input unboxes null and throws.
			if ((Boolean) amount.get("input")) {
				EditText input = new EditText(this);
				input.setHint((String) amount.get("text"));
				input.setInputType(InputType.TYPE_CLASS_NUMBER);
				list.addView(input);
			} else {
				addRow(list, (String) amount.get("text"), null);
			}
		}
		for (Map<String, Object> channel : RechargePresenter.getPayChannels(this)) {
			TextView row = addRow(list, (String) channel.get("title"), null);
			// The channel's image is a drawable resource id drawn on the row's left; selected must
			// be a Boolean.
			row.setCompoundDrawablesWithIntrinsicBounds((Integer) channel.get("image"), 0, 0, 0);
			row.setSelected((Boolean) channel.get("selected"));
		}
	}
}
