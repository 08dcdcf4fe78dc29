// Stand-in for the Adobe AIR runtime's Java API (not served by any registry): holds the app's
// activity and passes its state changes and results to the registered listeners.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class AndroidActivityWrapper {

	public enum ActivityState {
		STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED
	}

	private static final AndroidActivityWrapper instance = new AndroidActivityWrapper();

	private Activity activity;
	final List<LifeCycle> resultListeners = new ArrayList<LifeCycle>();
	final List<LifeCycle> stateListeners = new ArrayList<LifeCycle>();

	public static AndroidActivityWrapper GetAndroidActivityWrapper() {
		return instance;
	}

	/**
	 * This gives null until AIRRuntime.loadExtension has called setActivity, unlike the AIR
	 * runtime, where the wrapper holds the running app's activity.
	 */
	public Activity getActivity() {
		return activity;
	}

	void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void addActivityResultListener(LifeCycle listener) {
		resultListeners.add(listener);
	}

	public void removeActivityResultListener(LifeCycle listener) {
		resultListeners.remove(listener);
	}

	public void addActivityStateChangeListner(LifeCycle listener) {
		stateListeners.add(listener);
	}

	public void removeActivityStateChangeListner(LifeCycle listener) {
		stateListeners.remove(listener);
	}

	public void dispatchActivityState(ActivityState state) {
		for (LifeCycle listener : new ArrayList<LifeCycle>(stateListeners)) {
			listener.onActivityStateChanged(state);
		}
	}

	public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		for (LifeCycle listener : new ArrayList<LifeCycle>(resultListeners)) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}

	public boolean hasListener(LifeCycle listener) {
		return resultListeners.contains(listener) || stateListeners.contains(listener);
	}
}
