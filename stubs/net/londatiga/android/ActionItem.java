/*
 * Replacement for the londatiga quick action item (net.londatiga.android), which no registry
 * serves: one entry of a QuickAction or QuickActionCategory popup.
 */
package net.londatiga.android;

import android.graphics.drawable.Drawable;

public class ActionItem {

	private final int actionId;
	private final String title;
	private final Drawable icon;
	private final int divider;

	public ActionItem(int actionId, String title, int divider) {
		this(actionId, title, null, divider);
	}

	/**
	 * The action id is handed back to the click listener. A divider other than 0 draws a line
	 * below this item.
	 */
	public ActionItem(int actionId, String title, Drawable icon, int divider) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
		this.divider = divider;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public int getDivider() {
		return divider;
	}
}
