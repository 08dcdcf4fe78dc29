/*
 * Shows the user's name at once from MessagePresenter, then starts three loads through the
 * presenter. The presenter calls refreshUserInfo to show the balance from AppConfig and
 * refreshItems to rebuild the menu rows. A row tap maps the item's id to a float page.
 */
package com.nortavo.platform.activity.Float;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortavo.platform.common.AppConfig;
import com.nortavo.platform.model.WMItem;
import com.nortavo.platform.presenter.Float.MessagePresenter;
import com.nortavo.platform.viewinterface.Float.MessageView;

/**
 * The float main screen: the user's name and account, and the server's menu items, each opening
 * its float page (1 mail, 2 gifts, 3 phone binding, 4 recharge).
 */
public class WMFloatMainActivity extends WMFloatBaseActivity implements MessageView {
	private final MessagePresenter presenter = new MessagePresenter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("wm_float_list_layout");
		attach(presenter, this);
		((TextView) view("wm_float_title")).setText(MessagePresenter.getUserName());
		presenter.loadUserInfo();
		presenter.loadItems();
		presenter.readNews();
	}

	@Override
	public void refreshItems() {
		LinearLayout list = view("wm_float_list");
		list.removeAllViews();
		// Reads the presenter's items field directly; rows are rebuilt from scratch on every call.
		for (final WMItem item : presenter.items) {
			addRow(list, item.getName(), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openPage(item.getId());
				}
			});
		}
	}

	/**
	 * AppConfig's userInfo must be set before this runs, since the balance is read from it.
	 */
	@Override
	public void refreshUserInfo() {
		((TextView) view("wm_float_content")).setText("平台币余额：" + AppConfig.getInstance().userInfo.balance);
	}

	private void openPage(int itemId) {
		Class<?> page;
		// For example id 3 starts WMFloatBindMobileActivity; ids outside 1 to 4 return without
		// starting anything, so such a row does nothing.
		switch (itemId) {
		case 1:
			page = WMFloatEmailActivity.class;
			break;
		case 2:
			page = WMFloatGiftActivity.class;
			break;
		case 3:
			page = WMFloatBindMobileActivity.class;
			break;
		case 4:
			page = WMFloatRechargeActivity.class;
			break;
		default:
			return;
		}
		startActivity(new Intent(this, page));
	}
}
