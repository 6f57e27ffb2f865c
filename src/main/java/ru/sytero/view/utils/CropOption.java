/*
 * Holds a title, an icon and an Intent together as one public-field value.
 */
package ru.sytero.view.utils;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
	public CharSequence title;
	public Drawable icon;
	public Intent appIntent;
}
