/*
 * Subclasses put their click work in onNoDuplicateClick and are set as a view's click listener;
 * each instance keeps its own last accepted time.
 */
package com.nortavo.platform.views.floatball;

import android.view.View;

/**
 * Turns clicks into onNoDuplicateClick, once for clicks that come within MIN_CLICK_DELAY ms of the
 * last one it passed on.
 */
public abstract class FloatClickListener implements View.OnClickListener {

	private static final long MIN_CLICK_DELAY = 1000;
	/**
	 * Starting at -MIN_CLICK_DELAY makes the gap at least 1000 for any non-negative clock, so the
	 * first click always passes.
	 */
	private long lastClickTime = -MIN_CLICK_DELAY;

	@Override
	public final void onClick(View view) {
		long now = System.currentTimeMillis();
		// If a click is accepted at 5000, a click at 5600 is dropped and one at 6000 passes.
		// Dropped clicks do not move lastClickTime.
		if (now - lastClickTime >= MIN_CLICK_DELAY) {
			lastClickTime = now;
			onNoDuplicateClick();
		}
	}

	public abstract void onNoDuplicateClick();
}
