/*
 * Replacement for the londatiga quick action popup (net.londatiga.android), which no registry
 * serves: a PopupWindow that lists its action items (icon and title) under the anchor view and
 * tells the listener which one was chosen.
 */
package net.londatiga.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QuickAction {

	public interface OnActionItemClickListener {
		/**
		 * pos is the item's place in the order it was added; actionId is its action id.
		 */
		public void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final Context context;
	private final LinearLayout list;
	private final PopupWindow popup;
	private final List<ActionItem> items = new ArrayList<ActionItem>();
	private OnActionItemClickListener listener;

	public QuickAction(Context context) {
		this(context, LinearLayout.VERTICAL);
	}

	/**
	 * orientation lays the items out side by side (LinearLayout.HORIZONTAL, 0) or one below the
	 * other (LinearLayout.VERTICAL, 1).
	 */
	public QuickAction(Context context, int orientation) {
		this.context = context;
		list = new LinearLayout(context);
		list.setOrientation(orientation);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(list);
		popup = new PopupWindow(scroll, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem action) {
		addActionItem(action, rowFor(action.getIcon(), action.getTitle()));
	}

	/**
	 * Adds the item shown as the given row; a tap on it closes the popup and calls the listener.
	 */
	void addActionItem(ActionItem action, View row) {
		final int pos = items.size();
		items.add(action);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				if (listener != null) {
					listener.onItemClick(QuickAction.this, pos, items.get(pos).getActionId());
				}
			}
		});
		list.addView(row);
		if (action.getDivider() != 0) {
			View line = new View(context);
			line.setBackgroundColor(Color.LTGRAY);
			list.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
	}

	/**
	 * A row of an ImageView (child 0, the icon, may be null) and a TextView (child 1, the title).
	 */
	LinearLayout rowFor(Drawable icon, String title) {
		LinearLayout row = new LinearLayout(context);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding, padding);
		ImageView iconView = new ImageView(context);
		iconView.setImageDrawable(icon);
		row.addView(iconView);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(Color.BLACK);
		titleView.setPadding(padding, 0, 0, 0);
		row.addView(titleView);
		return row;
	}

	public ActionItem getActionItem(int pos) {
		return items.get(pos);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the popup just under the anchor view.
	 */
	public void show(View anchor) {
		popup.showAsDropDown(anchor);
	}
}
