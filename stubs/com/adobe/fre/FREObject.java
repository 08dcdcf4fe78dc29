// Stand-in for the Adobe AIR runtime's Java API (not served by any registry): an ActionScript
// value handed to a native function.
package com.adobe.fre;

public class FREObject {
	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(int value) {
		return new FREObject(value);
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	/** Throws when the value is not an int, as the runtime does for a type mismatch. */
	public int getAsInt() throws Exception {
		// A non-int value gives ClassCastException here, unlike the runtime's
		// FRETypeMismatchException.
		return (Integer) value;
	}

	public String getAsString() throws Exception {
		return (String) value;
	}
}
