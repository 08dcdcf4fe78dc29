// Stand-in for the Adobe AIR runtime's Java API (not served by any registry): the class the
// runtime creates from the extension descriptor.
package com.adobe.fre;

public interface FREExtension {

	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
