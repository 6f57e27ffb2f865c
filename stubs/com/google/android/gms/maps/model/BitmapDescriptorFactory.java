/*
 * Stand-in: BitmapDescriptorFactory of the Google Maps SDK, a renderer that is not rebuilt here.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
	public static final float HUE_RED = 0.0f;
	public static final float HUE_ORANGE = 30.0f;
	public static final float HUE_GREEN = 120.0f;
	public static final float HUE_CYAN = 180.0f;
	public static final float HUE_AZURE = 210.0f;
	public static final float HUE_BLUE = 240.0f;
	public static final float HUE_MAGENTA = 300.0f;

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(null, hue);
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap, HUE_RED);
	}
}
