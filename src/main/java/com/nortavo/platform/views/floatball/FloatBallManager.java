/*
 * Owns the single floating-ball window for an activity. It builds the window layout params,
 * restores the ball's saved side and height from FloatPreferences, and hands the params and
 * preferences to a FloatBallView, which handles dragging and docking. show adds the view on its
 * first call and only unhides it afterwards. It also restarts the auto-dock timer and sends a
 * check request whose error code toggles the global hint dot. release removes the window and
 * clears the singleton, so the next getInstance builds a fresh manager. Clicking the ball opens
 * the float main activity only while a user is logged in.
 */
package com.nortavo.platform.views.floatball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.nortavo.platform.activity.Float.WMFloatMainActivity;
import com.nortavo.platform.common.AppConfig;
import com.nortavo.platform.common.CommonUtil;
import com.nortavo.platform.common.Constants;
import com.nortavo.platform.common.Logger;
import com.nortavo.platform.listener.HttpListener;
import com.nortavo.platform.model.HttpEntity;
import com.nortavo.platform.model.WMError;
import com.nortavo.platform.request.PlainRequest;

import java.util.HashMap;

public final class FloatBallManager {

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private WindowManager.LayoutParams backupLayoutParams;
	FloatBallView floatView;
	private FloatPreferences preferences;
	private Activity activity;
	private int defaultMargin = 20;

	private boolean attached;
	private boolean visible;
	/**
	 * getInstance keeps the activity from the first call and ignores later activities until
	 * release sets this back to null.
	 */
	static FloatBallManager instance;

	private FloatBallManager(Activity activity) {
		this.activity = activity;
		preferences = new FloatPreferences(activity);
		this.layoutParams = new WindowManager.LayoutParams();
		this.backupLayoutParams = new WindowManager.LayoutParams();
		this.windowManager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		this.layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
		this.layoutParams.format = PixelFormat.RGBA_8888;
		this.layoutParams.flags = layoutParams.flags
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 不获取焦点
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_FULLSCREEN;
		this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		// In landscape the longer side is used as the horizontal extent and in portrait the
		// shorter; a 1080x2340 display gives 2340 and 1080 respectively. Any other orientation
		// leaves it at 0.
		int screenSize = 0;
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			screenSize = Math.max(screenHeight, screenWidth);
		} else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			screenSize = Math.min(screenHeight, screenWidth);
		}

		// Only the saved side survives across launches. x is reset to an edge (0 or screenSize)
		// and written back, while y comes from the saved value, which defaults to 150.
		int edgeX = 0;
		if (preferences.isRight()) {
			edgeX = screenSize;
		}

		layoutParams.x = edgeX;
		layoutParams.y = (int) preferences.getFloatY();

		preferences.setFloatX(edgeX);

		this.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		this.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		this.backupLayoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
		this.backupLayoutParams.format = PixelFormat.RGBA_8888;
		this.backupLayoutParams.flags = layoutParams.flags
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 不获取焦点
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_FULLSCREEN;
		this.backupLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		this.backupLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		this.backupLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		floatView = new FloatBallView(activity);
		floatView.setClickListener(clickListener);
		// attach hands over the same params object the window is added with, so the view's drags
		// and snaps move this window.
		floatView.attach(windowManager, this.layoutParams, preferences);
	}

	public static FloatBallManager getInstance(Activity activity) {

		if (instance == null) {
			instance = new FloatBallManager(activity);
		}

		return instance;
	}

	/**
	 * With no logged-in user, the click does nothing.
	 */
	private FloatClickListener clickListener = new FloatClickListener() {

		@Override
		public synchronized void onNoDuplicateClick() {
			if (AppConfig.getInstance().loginUser != null) {
				Intent intent = new Intent(activity, WMFloatMainActivity.class);
				activity.startActivity(intent);
			}
		}
	};

	public final void show() {
		if (!attached) {
			// A view can be added to the window manager only once, so later calls just make it
			// visible again.
			windowManager.addView(floatView, layoutParams);
			attached = true;
		} else {
			floatView.setVisibility(View.VISIBLE);
		}

		visible = true;
		// Cancelling first keeps an older timer from still firing once a new one is scheduled.
		floatView.cancelAutoDock();
		floatView.scheduleAutoDock();

		HashMap<String, String> params = CommonUtil.getCommonParams();

		PlainRequest request = new PlainRequest();
		request.send(Constants.CHECK_URL + AppConfig.getInstance().urlSuffix, params, new HttpListener() {

			@Override
			public void onFailure(WMError error) {
				Logger.i("check error," + error.toString());
			}

			@Override
			public void onSuccess(HttpEntity entity) {

				// Error code 0 turns the hint on and 1 turns it off. Any other code leaves the
				// flag as it was, but the dot is still refreshed.
				if ("0".equals(entity.errorCode)) {
					AppConfig.getInstance().showHint = true;
				} else if ("1".equals(entity.errorCode)) {
					AppConfig.getInstance().showHint = false;
				}
				// release may have set the view to null before the response arrives.
				if (floatView != null) {
					floatView.updateHintVisibility();
				}
			}
		});
	}

	public final void hide() {
		// visible stays false until the first show, so before that hide leaves the view alone and
		// only cancels the timer.
		if (visible) {
			floatView.setVisibility(View.GONE);
		}
		floatView.cancelAutoDock();
	}

	public final void release() {
		// After the first call the view is null, so a repeated release does nothing.
		// removeViewImmediate runs only if the view was actually added.
		if (windowManager != null && floatView != null) {
			if (attached) {
				windowManager.removeViewImmediate(floatView);
			}
			floatView.cancelAutoDock();
			floatView = null;
			visible = false;
			attached = false;
			instance = null;
		}
	}

}
