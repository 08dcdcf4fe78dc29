// Stand-in for the Adobe AIR runtime's Java API (not served by any registry): the activity
// callbacks an extension registers with AndroidActivityWrapper.
package com.adobe.air;

import android.content.Intent;
import android.content.res.Configuration;

public interface LifeCycle {

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onActivityStateChanged(AndroidActivityWrapper.ActivityState state);

	void onConfigurationChanged(Configuration configuration);
}
