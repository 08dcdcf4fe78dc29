// Stand-in for the Adobe AIR runtime's Java API (not served by any registry): a function that
// the game calls on an extension context.
package com.adobe.fre;

public interface FREFunction {

	FREObject call(FREContext context, FREObject[] args);
}
