/*
 * Declares the UI callbacks an implementing view must supply: dialogs, list updates, login
 * results, several kinds of message text, showing and hiding progress, and going back or closing.
 */
package com.nortavo.platform.viewinterface;

import com.nortavo.platform.model.LoginInfo;

import java.util.HashMap;
import java.util.List;

public interface ViewCallback {

	/**
	 * 显示对话框
	 */
	public void showDialog(String hint, String title, boolean isDown);

	public void showList(List<HashMap<String, Object>> list,
			boolean clearAllData);

	public void onLoginResult(boolean isSuccess, LoginInfo info);

	public void showMessage(String msg);

	public void showHint(String msg);

	public void showWarning(String msg);

	public void showProgress(String msg);

	public void showTip(String msg);

	public void hideProgress();

	public void onBack();

	public void onClose();

}
