// Stand-in for the Adobe AIR runtime (not served by any registry): it loads a native extension
// for the app's activity, calls the context's functions as the game does, and hands each status
// event to the game, here printed and kept in statusEvents.
package com.adobe.air;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.List;

public final class AIRRuntime {

	/** Each status event the game received, as "code: level". */
	public static final List<String> statusEvents = new ArrayList<String>();

	public static FREContext loadExtension(Activity activity, String extensionClass)
			throws Exception {
		AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity(activity);
		FREExtension extension = (FREExtension) Class.forName(extensionClass)
				.getDeclaredConstructor().newInstance();
		extension.initialize();
		// The context type is always the empty string here, unlike the AIR runtime, which passes
		// the type that ActionScript gives to ExtensionContext.createExtensionContext.
		return extension.createContext("");
	}

	/** Calls a context function with ints and strings, as ActionScript would. */
	public static FREObject call(FREContext context, String function, Object... args) {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			objects[i] = args[i] instanceof Integer ? FREObject.newObject((Integer) args[i])
					: FREObject.newObject((String) args[i]);
		}
		return context.getFunctions().get(function).call(context, objects);
	}

	public static void deliverStatusEvent(String code, String level) {
		String event = code + ": " + level;
		System.out.println("status event to the game, " + event);
		statusEvents.add(event);
	}
}
