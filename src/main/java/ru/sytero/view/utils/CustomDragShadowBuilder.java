package ru.sytero.view.utils;

import android.view.View;

/**
 * The drag shadow of a pinboard group: the dragged view itself, held at its centre.
 */
public class CustomDragShadowBuilder extends View.DragShadowBuilder {

	public CustomDragShadowBuilder(View view) {
		super(view);
	}
}
