package ru.sytero.view.utils;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line label (the price marks of the filter bar) whose text shrinks, down to 8sp, until it
 * fits the view's width. It never grows beyond the text size it was given.
 */
public class AutoResizeTextView extends TextView {

	private float maxTextSize;
	private float minTextSize;

	public AutoResizeTextView(Context context) {
		this(context, null);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
		minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		resizeText(getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resizeText(w);
	}

	// Runs from TextView's own constructor too, before the fields are set; the view has no width
	// then, so it returns at once.
	private void resizeText(int width) {
		int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (width <= 0 || available <= 0)
			return;
		TextPaint paint = new TextPaint(getPaint());
		String text = getText().toString();
		float size = maxTextSize;
		paint.setTextSize(size);
		while (size > minTextSize && paint.measureText(text) > available) {
			size = Math.max(minTextSize, size - 1);
			paint.setTextSize(size);
		}
		if (size != getTextSize())
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
