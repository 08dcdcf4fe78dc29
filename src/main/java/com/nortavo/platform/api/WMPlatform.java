/*
 * Holds the screen orientation enum that AppConfig.direction uses.
 */
package com.nortavo.platform.api;

public final class WMPlatform {

	public enum WMPlatformDirection {
		Portrait, Landscape
	}
}
