/*
 * Replacement for the londatiga quick action popup in its category form (net.londatiga.android),
 * which no registry serves: the same popup as QuickAction, with its own listener type. It also
 * shows shop items: a title "name" + "IMGPOSOSHOK" + "icon URL" shows the name and the icon
 * downloaded from the URL (LoadImageDrawable), and action id 11111 (the current shop) is bold.
 */
package net.londatiga.android;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QuickActionCategory {

	public interface OnActionItemClickListener {
		/**
		 * pos is the item's place in the order it was added; actionId is its action id.
		 */
		public void onItemClick(QuickActionCategory source, int pos, int actionId);
	}

	private static final String ICON_MARKER = "IMGPOSOSHOK";
	private static final int CURRENT_SHOP_ID = 11111;

	private final QuickAction quickAction;
	private OnActionItemClickListener listener;

	/**
	 * orientation as for QuickAction.
	 */
	public QuickActionCategory(Context context, int orientation) {
		quickAction = new QuickAction(context, orientation);
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				if (listener != null) {
					listener.onItemClick(QuickActionCategory.this, pos, actionId);
				}
			}
		});
	}

	/**
	 * Adds the item at the bottom of the list. Every caller passes null as the category, and it
	 * is not shown.
	 */
	public void addActionItemBottom(ActionItem action, String category) {
		String title = action.getTitle();
		String iconUrl = null;
		int marker = title.indexOf(ICON_MARKER);
		if (marker >= 0) {
			iconUrl = title.substring(marker + ICON_MARKER.length());
			title = title.substring(0, marker);
		}
		LinearLayout row = quickAction.rowFor(action.getIcon(), title);
		if (iconUrl != null) {
			new LoadImageDrawable(iconUrl, (ImageView) row.getChildAt(0)).execute();
		}
		if (action.getActionId() == CURRENT_SHOP_ID) {
			((TextView) row.getChildAt(1)).setTypeface(Typeface.DEFAULT_BOLD);
		}
		quickAction.addActionItem(action, row);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		quickAction.show(anchor);
	}
}
