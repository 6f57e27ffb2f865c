/*
 * Stand-in: MapsInitializer of the Google Maps SDK, a renderer that is not rebuilt here. Nothing to set up.
 */
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {
	public static int initialize(Context context) {
		return 0;
	}
}
