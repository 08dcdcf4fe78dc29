// Stand-in for the Adobe AIR runtime's Java API (not served by any registry): an extension
// context. Its activity is the one the runtime's AndroidActivityWrapper holds; status events go
// to the game through AIRRuntime.
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AIRRuntime;
import com.adobe.air.AndroidActivityWrapper;

import java.util.Map;

public abstract class FREContext {

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
	}

	/** Looks up "type.name" in the app's resources; an unknown one throws. */
	public int getResourceId(String name) {
		Activity activity = getActivity();
		int dot = name.indexOf('.');
		int id = activity.getResources().getIdentifier(name.substring(dot + 1),
				name.substring(0, dot), activity.getPackageName());
		if (id == 0) {
			throw new IllegalArgumentException("No resource " + name);
		}
		return id;
	}

	public void dispatchStatusEventAsync(String code, String level) {
		// The event is delivered at once on the caller's thread, unlike the AIR runtime, which
		// queues it for ActionScript.
		AIRRuntime.deliverStatusEvent(code, level);
	}
}
