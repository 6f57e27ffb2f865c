/*
 * Stand-in: BitmapDescriptor of the Google Maps SDK, a renderer that is not rebuilt here. A marker's image: a bitmap, or a\n * plain dot of a hue.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
	final Bitmap bitmap;
	final float hue;

	BitmapDescriptor(Bitmap bitmap, float hue) {
		this.bitmap = bitmap;
		this.hue = hue;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public float getHue() {
		return hue;
	}
}
