/*
 * One mail as EmailListRequest parses it; toString gives id and title, such as 3:title.
 */
package com.nortavo.platform.model;

public final class WMEmail {
	public int id;
	public String title;
	public String content;

	@Override
	public String toString() {
		return id + ":" + title;
	}
}
