/*
 * A menu entry read through getId and getName; the main screen turns the id into a page.
 */
package com.nortavo.platform.model;

/**
 * A float menu entry.
 */
public final class WMItem {
	private int id;
	private String name;
	private String iconUrl;
	private int width;
	private int height;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public String toString() {
		// Gives id and name joined by a colon, such as 2:name.
		return id + ":" + name;
	}
}
