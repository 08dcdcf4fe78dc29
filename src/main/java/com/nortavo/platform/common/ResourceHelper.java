/*
 * Each lookup resolves a name and type against the context's own package through
 * Resources.getIdentifier, which returns 0 when nothing matches. A wrong name therefore gives 0,
 * not an exception.
 */
package com.nortavo.platform.common;

import android.content.Context;

/**
 * Looks resources up by name in the app's package, so the SDK needs no R class of its own.
 */
public final class ResourceHelper {

	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getStyleId(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}
}
