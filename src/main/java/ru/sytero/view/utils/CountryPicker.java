package ru.sytero.view.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The wheel of countries in country_picker. CountrySelectionFragment gives it its range and the
 * country names.
 */
public class CountryPicker extends NumberPicker {

	public CountryPicker(Context context) {
		super(context);
	}

	public CountryPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
