package ru.sytero.view.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.sytero.R;

/**
 * A popover: the given layout shown as a box next to a rect of a view group, over a clear layer
 * that covers the whole group; a tap on that layer dismisses it. The layout is inflated with the
 * given context, so its android:onClick handlers reach the activity, and the text is set on its
 * TextView titleUserName. The delegate is told before and after the popover shows and
 * dismisses.
 */
public class PopoverView extends RelativeLayout {

	private View popoverContent;
	private Point contentSize = new Point(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	private PopoverViewDelegate delegate;
	private boolean showing = false;

	public PopoverView(Context context, int layoutId, String title) {
		super(context);
		popoverContent = LayoutInflater.from(context).inflate(layoutId, this, false);
		((TextView) popoverContent.findViewById(R.id.titleUserName)).setText(title);
		// Taps on the box itself must not reach the layer below it.
		popoverContent.setClickable(true);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dissmissPopover(true);
			}
		});
	}

	/**
	 * The rect of the view in its window; showPopoverFromRectInViewGroup takes it into the view
	 * group's coordinates.
	 */
	public static Rect getFrameForView(View v) {
		int[] location = new int[2];
		v.getLocationInWindow(location);
		return new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
	}

	public void setContentSizeForViewInPopover(Point size) {
		contentSize = size;
	}

	public void setDelegate(PopoverViewDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Shows the box centred on the rect, below it for arrowDirection 1 (the toolbar's buttons),
	 * above it otherwise, and kept inside the group.
	 */
	public void showPopoverFromRectInViewGroup(ViewGroup group, Rect rect, int arrowDirection, boolean animated) {
		if (delegate != null)
			delegate.popoverViewWillShow(this);
		int[] groupLocation = new int[2];
		group.getLocationInWindow(groupLocation);
		Rect inGroup = new Rect(rect);
		inGroup.offset(-groupLocation[0], -groupLocation[1]);

		LayoutParams params = new LayoutParams(contentSize.x, contentSize.y);
		params.leftMargin = Math.max(0, Math.min(inGroup.centerX() - contentSize.x / 2, group.getWidth() - contentSize.x));
		params.topMargin = arrowDirection == 1 ? inGroup.bottom : Math.max(0, inGroup.top - contentSize.y);
		addView(popoverContent, params);
		group.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		showing = true;

		Runnable didShow = new Runnable() {
			@Override
			public void run() {
				if (delegate != null)
					delegate.popoverViewDidShow(PopoverView.this);
			}
		};
		if (animated) {
			setAlpha(0f);
			animate().alpha(1f).withEndAction(didShow);
		} else {
			setAlpha(1f);
			didShow.run();
		}
	}

	/**
	 * Removes the popover from its group; a popover that is not showing is left alone.
	 */
	public void dissmissPopover(boolean animated) {
		if (!showing)
			return;
		showing = false;
		if (delegate != null)
			delegate.popoverViewWillDismiss(this);
		Runnable remove = new Runnable() {
			@Override
			public void run() {
				((ViewGroup) getParent()).removeView(PopoverView.this);
				removeView(popoverContent);
				if (delegate != null)
					delegate.popoverViewDidDismiss(PopoverView.this);
			}
		};
		if (animated)
			animate().alpha(0f).withEndAction(remove);
		else
			remove.run();
	}

	public interface PopoverViewDelegate {
		public void popoverViewWillShow(PopoverView view);

		public void popoverViewDidShow(PopoverView view);

		public void popoverViewWillDismiss(PopoverView view);

		public void popoverViewDidDismiss(PopoverView view);
	}
}
