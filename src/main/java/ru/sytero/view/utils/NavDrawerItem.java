package ru.sytero.view.utils;

/**
 * One group row of the phone's navigation drawer: a title and an icon resource id (-1 or 0 for
 * none).
 */
public class NavDrawerItem {

	private String title;
	private int icon;

	public NavDrawerItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}
}
