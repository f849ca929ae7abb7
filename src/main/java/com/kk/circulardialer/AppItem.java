/*
 * Holds one list row's title and drawable resource id for the more-apps list.
 */
package com.kk.circulardialer;

public class AppItem {

	private String title;
	private int icon;

	public String getTitle() {
		return title;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIcon() {
		return icon;
	}

}
