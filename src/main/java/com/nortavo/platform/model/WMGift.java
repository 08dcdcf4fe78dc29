/*
 * One gift as GiftListRequest parses it; a tap sends its id.
 */
package com.nortavo.platform.model;

public final class WMGift {
	public int id;
	public String name;

	@Override
	public String toString() {
		return id + ":" + name;
	}
}
