package ru.sytero.view.utils;

import android.content.Context;
import android.graphics.Color;

/**
 * The star-rating range bar of the hotel filters: a RangeSeekBar in the stars' colour whose
 * listener is told with this bar.
 */
public class StarSeekBar<T extends Number> extends RangeSeekBar<T> {

	public StarSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(absoluteMinValue, absoluteMaxValue, context);
		rangeColor = Color.rgb(255, 168, 0);
	}

	public void setOnRangeSeekBarChangeListener(final OnRangeSeekBarChangeListenerStar<T> listener) {
		super.setOnRangeSeekBarChangeListener(new OnRangeSeekBarChangeListener<T>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue) {
				listener.onRangeSeekBarValuesChanged(StarSeekBar.this, minValue, maxValue);
			}
		});
	}

	public interface OnRangeSeekBarChangeListenerStar<T> {
		public void onRangeSeekBarValuesChanged(StarSeekBar<?> bar, T minValue, T maxValue);
	}
}
