package ru.sytero.view.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A bar with two thumbs that pick a range between absoluteMinValue and absoluteMaxValue, built
 * in code. A touch drags the thumb nearer to it; when the finger lifts, the listener gets the
 * chosen min and max. setSelectedMinValue and setSelectedMaxValue move the thumbs without
 * telling the listener, so a listener may snap them. A disabled bar ignores touches.
 */
public class RangeSeekBar<T extends Number> extends ImageView {

	private final T absoluteMinValue;
	private final double absoluteMin, absoluteMax;
	// Thumb positions from 0 (absoluteMin) to 1 (absoluteMax); min never passes max.
	private double normalizedMin = 0d, normalizedMax = 1d;
	// The thumb being dragged: TRUE min, FALSE max, null none.
	private Boolean pressedMin = null;
	private final float thumbRadius;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected int rangeColor = Color.rgb(29, 52, 112);
	private OnRangeSeekBarChangeListener<T> listener;

	public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(context);
		this.absoluteMinValue = absoluteMinValue;
		absoluteMin = absoluteMinValue.doubleValue();
		absoluteMax = absoluteMaxValue.doubleValue();
		thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	public T getSelectedMinValue() {
		return toValue(normalizedMin);
	}

	public T getSelectedMaxValue() {
		return toValue(normalizedMax);
	}

	public void setSelectedMinValue(T value) {
		normalizedMin = Math.min(toNormalized(value), normalizedMax);
		invalidate();
	}

	public void setSelectedMaxValue(T value) {
		normalizedMax = Math.max(toNormalized(value), normalizedMin);
		invalidate();
	}

	private double toNormalized(T value) {
		if (absoluteMax == absoluteMin)
			return 0d;
		return Math.max(0d, Math.min(1d, (value.doubleValue() - absoluteMin) / (absoluteMax - absoluteMin)));
	}

	// Whole-number bars (Integer, as the filters use) round to the nearest value.
	@SuppressWarnings("unchecked")
	private T toValue(double normalized) {
		double value = absoluteMin + normalized * (absoluteMax - absoluteMin);
		if (absoluteMinValue instanceof Integer)
			return (T) Integer.valueOf((int) Math.round(value));
		return (T) Double.valueOf(value);
	}

	private float toScreenX(double normalized) {
		return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
	}

	private double screenToNormalized(float screenX) {
		double width = getWidth() - 2 * thumbRadius;
		if (width <= 0)
			return 0d;
		return Math.max(0d, Math.min(1d, (screenX - thumbRadius) / width));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (thumbRadius * 16);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED)
			width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getPaddingTop() + thumbRadius;
		float minX = toScreenX(normalizedMin);
		float maxX = toScreenX(normalizedMax);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(thumbRadius / 3);
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
		paint.setColor(isEnabled() ? rangeColor : Color.GRAY);
		canvas.drawLine(minX, y, maxX, y, paint);
		canvas.drawCircle(minX, y, thumbRadius, paint);
		canvas.drawCircle(maxX, y, thumbRadius, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(minX, y, thumbRadius / 2, paint);
		canvas.drawCircle(maxX, y, thumbRadius / 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float minX = toScreenX(normalizedMin);
			float maxX = toScreenX(normalizedMax);
			// On thumbs lying on each other, a touch left of them takes min and one right of them
			// takes max, so both can move apart again.
			pressedMin = Math.abs(x - minX) < Math.abs(x - maxX) || (minX == maxX && x < minX);
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			moveThumb(x);
			break;
		case MotionEvent.ACTION_MOVE:
			moveThumb(x);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pressedMin != null) {
				moveThumb(x);
				pressedMin = null;
				if (listener != null)
					listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void moveThumb(float x) {
		if (pressedMin == null)
			return;
		if (pressedMin)
			normalizedMin = Math.min(screenToNormalized(x), normalizedMax);
		else
			normalizedMax = Math.max(screenToNormalized(x), normalizedMin);
		invalidate();
	}

	public interface OnRangeSeekBarChangeListener<T> {
		public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}
}
