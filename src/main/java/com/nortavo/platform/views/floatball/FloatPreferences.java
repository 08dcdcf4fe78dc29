/*
 * Stores the floating ball's x, y and side in a private preferences file. The file is fetched on
 * every call, and each value is written with a synchronous commit. A missing y reads as 150 and a
 * missing side as left.
 */
package com.nortavo.platform.views.floatball;

import android.content.Context;
import android.content.SharedPreferences;

public final class FloatPreferences {
	private Context mContext;

	public FloatPreferences(Context context) {
		mContext = context;
	}

	private SharedPreferences getSharedPreferences() {
		return mContext.getSharedPreferences("prefer_floating",
				Context.MODE_PRIVATE);
	}

	private SharedPreferences.Editor getEditor() {
		return getSharedPreferences().edit();
	}

	public final void setFloatX(float x) {
		SharedPreferences.Editor editor = getEditor();
		editor.putFloat("float_x", x);
		// commit blocks until the value is written, so every setter does storage work on the
		// calling thread.
		editor.commit();
	}

	public final float getFloatY() {
		return getSharedPreferences().getFloat("float_y", 150);
	}

	public final void setFloatY(float y) {
		SharedPreferences.Editor editor = getEditor();
		editor.putFloat("float_y", y);
		editor.commit();
	}

	public final boolean isRight() {
		return getSharedPreferences().getBoolean("is_right", false);
	}

	public final void setRight(boolean isRight) {
		SharedPreferences.Editor editor = getEditor();
		editor.putBoolean("is_right", isRight);
		editor.commit();
	}
}
